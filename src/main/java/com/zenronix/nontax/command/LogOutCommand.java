/*
 * Logs out by calling ZenronixHttpTools.get on UrlList.LOGOUT with no parameters. The reply is
 * parsed into a JsonResults whose list elements are not bound to any bean class.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.http.UrlList;
import com.zenronix.nontax.http.ZenronixHttpTools;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.jsontools.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * <p>
 * Title: 退出登录
 * </p>
 * <p>
 * Description:退出登录
 * </p>
 * 
 */

public class LogOutCommand extends AbstractCommand<JsonResults<List<?>>>
{

    @Override
    public JsonResults<List<?>> execute() throws Exception
    {
        // This list stays empty, so the request carries no pairs, and the class needs no
        // constructor or fields.
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        // get请求返回结果
        String jsonResponse = ZenronixHttpTools.get(UrlList.LOGOUT,
                postData, null);
        // With List<?>, Gson picks its own default types for the elements instead of a VO class.
        JsonResults<List<?>> jsonResult = JsonTools.convertFromJson(
                jsonResponse, new TypeToken<JsonResults<List<?>>>()
                {
                });
        return jsonResult;
    }

}
