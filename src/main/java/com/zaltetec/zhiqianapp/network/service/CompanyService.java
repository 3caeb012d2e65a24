/*
 * Retrofit declarations for company lookups, each POSTing a JsonObject body and returning an
 * Observable list envelope.
 */
package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Company;
import com.zaltetec.zhiqianapp.model.Platform;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * getCompanies binds List<Company>; getPlatformOfCompany binds List<Platform>, the same model
 * PlatformService uses.
 */
public interface CompanyService {
    /**
     * 获得所有的公司
     * @param param
     * @return
     */
    @POST("company_getcompanies")
    Observable<List<GsonResult<List<Company>>>> getCompanies(@Body JsonObject param);
    /**
     * 获得所有的公司网站
     * @param param
     * @return
     */
    @POST("company_getwebsites")
    Observable<List<GsonResult<List<Platform>>>> getPlatformOfCompany(@Body JsonObject param);
}
