/*
 * Lists payment records. execute builds name/value pairs from the caller's map, sends them with
 * ZenronixHttpTools.get to UrlList.PAYMENT_RECORDS, and parses the reply into a JsonResults
 * holding a list of PaymentRecordVo. QueryUserBillStatusCommand uses the same PaymentRecordVo bean
 * but expects a single record rather than a list.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.PaymentRecordVo;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.http.UrlList;
import com.zenronix.nontax.http.ZenronixHttpTools;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.jsontools.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>
 * Title: 支付记录
 * </p>
 * <p>
 * Description:支付记录
 * </p>
 * 
 */

public class PaymentRecordCommand extends AbstractCommand<JsonResults<List<PaymentRecordVo>>>
{

    /** 请求参数 */
    Map<String, String> paramMap = new HashMap<String, String>();

    public PaymentRecordCommand(Map<String, String> map)
    {
        super();
        // Stores the caller's map by reference, so its contents at execute time are sent. A null
        // map throws NullPointerException at keySet.
        this.paramMap = map;
    }

    @Override
    public JsonResults<List<PaymentRecordVo>> execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // One pair per key, in the map's iteration order. An empty map sends no parameters.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // get请求返回结果
        String jsonResponse = ZenronixHttpTools.get(
                UrlList.PAYMENT_RECORDS, postData, null);
        // The TypeToken subclass keeps List<PaymentRecordVo> past erasure, so each element is
        // built as a PaymentRecordVo.
        JsonResults<List<PaymentRecordVo>> jsonResult = JsonTools
                .convertFromJson(jsonResponse,
                        new TypeToken<JsonResults<List<PaymentRecordVo>>>()
                        {
                        });
        return jsonResult;
    }

}
