/*
 * Fetches version update information. execute copies the caller's map into name/value pairs, sends
 * them with ZenronixHttpTools.get to UrlList.VERSIONINFO, and parses the reply straight into a
 * VersionInfoVo. It is the only command here whose result is not wrapped in JsonResults.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.VersionInfoVo;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.http.UrlList;
import com.zenronix.nontax.http.ZenronixHttpTools;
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
 * Title: 版本更新
 * </p>
 * <p>
 * Description: 版本更新 详细说明
 * </p>
 * 
 */

public class VersionInfoCommand extends AbstractCommand<VersionInfoVo>
{
    /** 请求参数 */
    Map<String, String> paramMap = new HashMap<String, String>();
    
    public VersionInfoCommand(Map<String, String>map){
        super();
        // Keeps the caller's map by reference, so entries changed before execute are sent. A null
        // map throws NullPointerException at keySet.
        this.paramMap=map;
    }

    @Override
    public VersionInfoVo execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // One pair per key, in the map's iteration order.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // get请求返回结果
        String jsonResponse = ZenronixHttpTools.get(
                UrlList.VERSIONINFO, postData, null);
        // The reply body maps directly onto VersionInfoVo, with no outer JsonResults envelope. The
        // TypeToken simply names that class.
        VersionInfoVo jsonResult = JsonTools.convertFromJson(jsonResponse,
                new TypeToken<VersionInfoVo>()
                {
                });
        return jsonResult;
    }

}
