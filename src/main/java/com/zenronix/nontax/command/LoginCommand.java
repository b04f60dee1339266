/*
 * Logs a customer in. execute copies every entry of the caller's map into a name/value pair, posts
 * the pairs with ZenronixHttpTools.post to UrlList.LOGIN, and parses the reply into a JsonResults
 * carrying a list of SysCustomerVo. Here the parameter field is private, unlike in most sibling
 * commands, and only the constructor sets it.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.SysCustomerVo;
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
 * Title: 登录
 * </p>
 * <p>
 * Description:登录
 * </p>
 * 
 */

public class LoginCommand extends AbstractCommand<JsonResults<List<SysCustomerVo>>>
{

    /** 请求参数 */
    private Map<String, String> paramMap = new HashMap<String, String>();

    public LoginCommand(Map<String, String> paramMap)
    {
        super();
        // Keeps the map the caller passed, so edits made to it before execute are posted. A null
        // map makes execute throw NullPointerException at keySet.
        this.paramMap = paramMap;
    }

    @Override
    public JsonResults<List<SysCustomerVo>> execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // Each key gives exactly one pair, in the map's iteration order.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // post请求返回结果
        String jsonResponse = ZenronixHttpTools.post(UrlList.LOGIN,
                postData, null);
        // The TypeToken keeps the nested generic type, so the list elements become SysCustomerVo
        // instead of untyped values.
        JsonResults<List<SysCustomerVo>> jsonResult = JsonTools
                .convertFromJson(jsonResponse,
                        new TypeToken<JsonResults<List<SysCustomerVo>>>()
                        {
                        });
        return jsonResult;
    }
}
