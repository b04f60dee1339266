/*
 * Queries a user's fee bills. execute copies the caller's map into name/value pairs, sends them
 * with ZenronixHttpTools.get to UrlList.QUERY_USER_BILL_INFO, and parses the JSON reply into a
 * JsonResults holding a list of UserBillInfoVo. The map passed to the constructor is the only
 * state, and it is read again on every execute call.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.UserBillInfoVo;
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
 * Title: 费用查询
 * </p>
 * <p>
 * Description:费用查询
 * </p>
 * 
 */

public class QueryCommand extends AbstractCommand<JsonResults<List<UserBillInfoVo>>>
{
    /** 请求参数 */
    Map<String, String> paramMap = new HashMap<String, String>();


    public QueryCommand(Map<String, String> mapParam)
    {
        super();
        // The caller's map is kept by reference, not copied. Passing null makes execute throw
        // NullPointerException when it reads keySet.
        this.paramMap = mapParam;
    }

    @Override
    public JsonResults<List<UserBillInfoVo>> execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // Each key becomes exactly one pair, in the map's iteration order. An empty map sends
            // the request with no parameters.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // get请求返回结果
        String jsonResponse = ZenronixHttpTools.get(UrlList.QUERY_USER_BILL_INFO,
                postData, null); 
        // The anonymous TypeToken records the full nested type, so Gson builds UserBillInfoVo
        // elements.
        JsonResults<List<UserBillInfoVo>> jsonResult = JsonTools
                .convertFromJson(jsonResponse,
                        new TypeToken<JsonResults<List<UserBillInfoVo>>>()
                        {
                        });
        return jsonResult;
    }

}
