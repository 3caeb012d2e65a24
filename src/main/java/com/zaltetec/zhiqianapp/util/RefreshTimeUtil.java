/*
 * Records the time of each completed refresh in ConfigUtil as a date and minute string and turns
 * it into a "last updated" label. The saved value is read back and labelled as today when its date
 * part matches the current date.
 */
package com.zaltetec.zhiqianapp.util;

import android.text.TextUtils;

import java.util.Date;

/**
 * 刷新频道的时间工具类
 */
public class RefreshTimeUtil {

    /**
     * 保存刷新的时间
     * @param date
     */
    private static void saveLastRefreshDate(Date date){
        ConfigUtil.saveValue("REFRESH_TIME",DateUtils.format(date,"yyyy-MM-dd HH:mm"));
    }

    /**
     * 获得刷新完成的时间描述
     * @return
     */
    public static String getCompleteTimeStr(){

        Date date = new Date();
        saveLastRefreshDate(date);
        return String.format("最后更新: 今天 %s",DateUtils.formatTime(date));
    }

    /**
     * 获得刷新开始的时间描述
     * @return
     */
    public static String getLastCompleteTimeStr(){
        String str = "";
        String lastDateStr = ConfigUtil.getStringValue("REFRESH_TIME","");
        if(TextUtils.isEmpty(lastDateStr)){
            str = String.format("最后更新: %s",DateUtils.formatTime(new Date()));
        }
        else {
            // The stored text is split on its single space: the first part is the date compared
            // with today, the second the hour and minute shown after the today label.
            if (lastDateStr.split(" ")[0].equals(DateUtils.format(new Date()))){
                str = String.format("最后更新: 今天 %s",lastDateStr.split(" ")[1]);
            }
            else {
                str = String.format("最后更新: %s",lastDateStr);
            }
        }

        return str;
    }
}
