/*
 * Fetches the notice list. execute turns each entry of the caller's map into a name/value pair,
 * sends the pairs with ZenronixHttpTools.get to UrlList.SYSNOTICE, and parses the JSON reply into
 * a JsonResults holding a single DynamicListVo. The constructor's map is the only state, and each
 * execute call rebuilds the pairs from it.
 */
package com.zenronix.nontax.command;

import com.google.gson.reflect.TypeToken;
import com.zenronix.nontax.bean.DynamicListVo;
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
 * Title: 通知公告
 * </p>
 * <p>
 * Description:通知公告 详细说明
 * </p>
 * 
 */

public class DynamicCommand extends AbstractCommand<JsonResults<DynamicListVo>>
{
    Map<String, String> paramMap = new HashMap<String, String>();

    public DynamicCommand(Map<String, String> map)
    {
        super();
        // The field holds the caller's map itself, not a copy, so changes made to it before
        // execute are sent. A null map throws NullPointerException at keySet in execute.
        this.paramMap = map;
    }

    @Override
    public JsonResults<DynamicListVo> execute() throws Exception
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (String key : paramMap.keySet())
        {
            // Each key gives exactly one pair, in the map's iteration order.
            postData.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        // get请求返回结果
        String jsonResponse = ZenronixHttpTools.get(UrlList.SYSNOTICE,
                postData, null);
        // The anonymous TypeToken subclass keeps the full generic type that erasure would drop, so
        // Gson can build a DynamicListVo as the payload.
        JsonResults<DynamicListVo> jsonResult = JsonTools.convertFromJson(
                jsonResponse, new TypeToken<JsonResults<DynamicListVo>>()
                {
                });
        return jsonResult;
    }
}
