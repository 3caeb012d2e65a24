/*
 * Shows one company's cover, logo, name, site address and introduction from the Company passed in
 * the launching intent, then asks the server for that company's platforms and appends one tappable
 * row per platform below the header. initView both renders the passed company and starts the
 * request, so the company must already be read from the intent when the request is built. The
 * request runs on an io thread and its result is delivered on the main thread, where the rows are
 * inflated and added. Tapping a row opens that platform's detail screen by its id.
 */
package com.zaltetec.zhiqianapp.ui.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Company;
import com.zaltetec.zhiqianapp.model.Platform;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyDetailActivity extends BaseActivity {

    @BindView(R.id.img_company_cover)
    ImageView companyCoverImageView;

    @BindView(R.id.img_company_logo)
    ImageView companyLogoImageView;

    @BindView(R.id.text_company_name)
    TextView companyNameTextView;

    @BindView(R.id.text_company_url)
    TextView companyUrlTextView;

    @BindView(R.id.text_company_intro)
    TextView companyIntroTextView;

    @BindView(R.id.ll_container)
    ViewGroup containerView;

    /**
     * Company taken from the "company" intent extra; getPlatforms reads its id to build the
     * request.
     */
    private Company mCompany;

    @Override
    public int setLayout() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this, true);
        setupToolbar(true, "");

        mCompany = getIntent().getParcelableExtra("company");
        renderCompanyView(mCompany);

        // Placed after the extra is read because getPlatforms dereferences mCompany for the id.
        getPlatforms();
    }

    private void renderCompanyView(Company company) {
        // Without a company the header views keep whatever the layout declares.
        if (company != null) {
            ViewUtils.setCompanyImage(this, companyCoverImageView, company.getImg());
            ViewUtils.setCompanyLogo(this, companyLogoImageView, company.getLogo());

            companyNameTextView.setText(company.getName());
            companyUrlTextView.setText(company.getWebSitUrl());
            companyIntroTextView.setText(company.getIntroduce());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    private void getPlatforms() {
        Api.getPlatformOfCompany(mCompany.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<List<Platform>>>>() {

                    @Override
                    public void onCompleted() {
                        // The loading indicator is dismissed when the stream completes.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseResponseHandler.onError(e);
                    }

                    @Override
                    public void onNext(List<GsonResult<List<Platform>>> gsonResults) {
                        // When the shared handler returns true for this batch nothing is rendered;
                        // otherwise only the first result's data is used.
                        if (BaseResponseHandler.onHandle(CompanyDetailActivity.this, gsonResults)) {
                            return;
                        }

                        final List<Platform> platformList = gsonResults.get(0).getData();
                        renderPlatformViews(platformList);
                    }
                });
    }

    private void renderPlatformViews(final List<Platform> platformList) {
        for (final Platform platform : platformList) {
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's layout params; addView then appends it after the existing children, so
            // with two children already present the first platform lands at index 2.
            View platformView = getLayoutInflater().inflate(R.layout.item_list_platform_2, containerView, false);
            TextView platformNameTextView = platformView.findViewById(R.id.text_platform_name);
            ImageView platformLogoImageView = platformView.findViewById(R.id.img_platform_logo);

            platformNameTextView.setText(platform.getName());
            ViewUtils.setCompanyLogo(this, platformLogoImageView, platform.getLogo());
            containerView.addView(platformView, containerView.getChildCount());

            platformView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // platform is final per loop iteration, so each row's listener opens its own
                    // platform id.
                    NavHelper.toPlatformDetailActivity(CompanyDetailActivity.this, platform.getId());
                }
            });
        }
    }
}
