package com.dralavia.periodcalendar.dialog;

/**
 * 日期更新
 */
public interface DateSetListener {

    /**
     * 经期设置弹框接口
     * @param i 年
     * @param j 月
     * @param k 日
     */
    void onDateSet(int i, int j, int k);
}
