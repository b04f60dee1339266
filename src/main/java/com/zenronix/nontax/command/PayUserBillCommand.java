/*
 * Submits a bill payment order. execute converts the caller's map into name/value pairs, posts
 * them with ZenronixHttpTools.post to UrlList.PAY_USER_BILL_ORDERS, and parses the reply into a
 * JsonResults with a single PayUserBillVo payload, not a list. Each execute call rebuilds the
 * pairs from the stored map.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.PayUserBillVo;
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
 * Title: 支付结果
 * </p>
 * <p>
 * Description:支付结果
 * </p>
 * 
 */

public class PayUserBillCommand extends AbstractCommand<JsonResults<PayUserBillVo>>
{
    /** 请求参数 */
    Map<String, String> paramMap = new HashMap<String, String>();

    public PayUserBillCommand(Map<String, String> map)
    {
        super();
        // Holds a reference to the caller's map. A null map throws NullPointerException at keySet
        // in execute.
        this.paramMap = map;
    }

    @Override
    public JsonResults<PayUserBillVo> execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // Map keys are unique, so each key yields exactly one pair, in the map's iteration
            // order.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // post请求返回结果
        String jsonResponse = ZenronixHttpTools.post(UrlList.PAY_USER_BILL_ORDERS,
                postData, null);
        // The TypeToken names a single PayUserBillVo, so the payload is parsed as one object.
        JsonResults<PayUserBillVo> jsonResult = JsonTools.convertFromJson(
                jsonResponse, new TypeToken<JsonResults<PayUserBillVo>>()
                {
                });
        return jsonResult;
    }

}
