/*
 * Bridges the mini-program backend to the WeChat HTTP API: it resolves a user's phone number,
 * exchanges a login code for an openid, and sends subscription messages. All three share the
 * access_token field. A scheduled job refreshes it every 30 minutes, and getPhone and send also
 * fetch it lazily when it is still empty, for example right after startup. Responses are parsed
 * with fastjson, except in getOpenId, which scans the raw text.
 */
package com.zentenor.h3c_reporting.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.common.utils.CommonResult;
import com.zentenor.h3c_reporting.entity.InformationReporting;
import com.zentenor.h3c_reporting.service.SubscribeMessagesService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;

@Controller
@RequestMapping("/wx")
public class WxController {
// 创建一个日志实例
    private static final Logger log = LoggerFactory.getLogger(WxController.class);

    /**
     * The base URL is prepended to every WeChat path used below.
     */
    @Value("${wx.api_url}") // 微信接口地址
    private String apiUrl;
    /**
     * appID and secret are put into the URLs of both the token request and the jscode2session
     * request.
     */
    @Value("${wx.app_id}")
    private String appID;
    @Value("${wx.secret}")
    private String secret;
    @Value("${wx.template_id}") // 订阅消息模板ID
    private String template_id;
    /**
     * Starts empty. Each caller uses the empty string as its signal to fetch a token before
     * calling WeChat.
     */
    private String access_token = "";

    InformationReporting reporting = new InformationReporting();
    @Autowired
    private SubscribeMessagesService subscribeMessagesService;

    /**
     * 小程序根据code获取获取用户的手机号码
     *
     * @param code  微信小程序返回的单次访问码
     * @param state 未使用, 可以为空
     * @return 返回用户的手机号码
     */
    @GetMapping(value = "/getPhone")
    public @ResponseBody
    CommonResult<String> getPhone(String code, String state) {
        //获取 access_token
        if (access_token.equals("")) {
            // The token is fetched only when none exists yet. A stale but non-empty token is used
            // until the next scheduled refresh.
            getAccessToken();
        }

        try {

            RestTemplate restTemplate = new RestTemplate();
            HttpHeaders headers = new HttpHeaders();
            Map<String, String> param = new HashMap<String, String>();
            //参数可直接放入json对象，或者创建map对象
            param.put("code", code);

            //封装请求
            HttpEntity<Map<String, String>> request = new HttpEntity<>(param, headers);

            // 获取电话号码时的请求url
            String userInfoUrl = apiUrl + "/wxa/business/getuserphonenumber?access_token=" + access_token;
            // Sends the one-time code as the JSON body, with the token in the query string.
            ResponseEntity<String> response = restTemplate.postForEntity(userInfoUrl, request, String.class);
            //将返回的json字符串解析为json对象
            JSONObject resPhoneInfo = JSON.parseObject(response.getBody());
            System.out.println("调用获取电话号码接口的返回值：" + resPhoneInfo);

            //获取电话号码对象并转为String字符串
            JSONObject phoneInfo = resPhoneInfo.getJSONObject("phone_info");//phoneNumber
            // If the reply lacks phone_info, getJSONObject returns null and this line throws. The
            // catch below then turns that into WX_EXCEPTION.
            String phoneNumber = phoneInfo.get("phoneNumber").toString();

            return CommonResult.ok().setResult(phoneNumber);

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including HTTP errors and parse errors, becomes this single business
            // error.
            throw new RRException(BizCodeEnume.WX_EXCEPTION,"获取用户绑定的手机号失败");
        }
    }


    /**
     * 通过凭证 appID 和 appsecret 获取 access_token
     * <p>
     * 返回示例
     * {"access_token":"","expires_in":7200}
     */
    @Scheduled(cron = "0 0/30 * * * ?")
    public void getAccessToken() {
        //请求地址
        String url = apiUrl + "/cgi-bin/token?grant_type=client_credential&appid=" + appID + "&secret=" + secret;
        //构造请求
        RestTemplate restTemplate = new RestTemplate();
        //发送请求
        ResponseEntity<String> responseEntity = restTemplate.getForEntity(url, String.class);
        //返回请求体参数
        JSONObject objParam = JSON.parseObject(responseEntity.getBody());
        //日志中不输出access_token; a copy, since new JSONObject(map) shares the map it is given
        JSONObject logParam = new JSONObject(new HashMap<>(objParam));
        // The token is removed only from the copy, so the loop below still finds it in objParam.
        logParam.remove("access_token");
        // After logging, the loop assigns access_token only when the reply holds a string under
        // that key. An error reply leaves the previous token in place.
        System.out.println("刷新access_token的返回值：" + logParam);
        //遍历所有键值对
        for (Map.Entry<String, Object> entry : objParam.entrySet()) {
            //获取值对象
            Object o = entry.getValue();
            //判断值是否为String类型 以及 key值是否为access_token
            if ((o instanceof String) && (entry.getKey().equals("access_token"))) {
                //进行赋值
                access_token = (String) entry.getValue();
            }
        }
    }


    @GetMapping(value = "/getOpenId")
    public @ResponseBody
    String getOpenId(String code) throws IOException {
        //获取 access_token
        if (access_token.equals("")) {
            getAccessToken();
        }
        // The code is appended to the query string as given, without URL encoding.
        String requestUrl = apiUrl + "/sns/jscode2session?appid=" + appID + "&secret=" + secret + "&js_code=" + code + "&grant_type=authorization_code";
        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // The body is read line by line and joined with no separators, which yields a single-line
        // JSON string.
        connection.connect();
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        reader.close();
        connection.disconnect();
        // Parse the response to get the openid
        String response = stringBuilder.toString();
        String openid = null;
        if (response.contains("openid")) {
            // The value is found by text offset, not by parsing. "openid" is 6 characters,
            // followed by the quote, colon and quote (3 more), so index + 9 lands on the first
            // character of the value. In {"openid":"abc"} this yields "abc", and it only works
            // when no whitespace sits around the colon.
            int beginIndex = response.indexOf("openid") + 9;
            int endIndex = response.indexOf("\"", beginIndex);
            openid = response.substring(beginIndex, endIndex);
        }
        System.out.println(openid);
        // Returns null when the reply has no "openid" text, for example a WeChat error reply.
        return openid;
    }


    /**
     * 发送订阅消息
     * @param openid 接收人Openid
     * @param ps 所挂载项目的负责人姓名
     * @param title 标题
     * @param itemName 询价清单的项目名称
     */
    public void send(String openid,String ps,String title,String itemName) {
        //获取 access_token
        if (access_token.equals("")) {
            getAccessToken();
        }
        // 消息内容
        JSONObject message = new JSONObject();
        // miniprogram_state "formal" and lang zh_CN are fixed for every message.
        message.put("touser", openid);
        message.put("template_id", template_id);
        message.put("miniprogram_state", "formal");
        message.put("lang", "zh_CN");
        // 模板变量
        JSONObject data = new JSONObject();
        JSONObject thing1 = new JSONObject();
        thing1.put("value", title);

        JSONObject thing5 = new JSONObject();
        thing5.put("value", ps);

        JSONObject thing6 = new JSONObject();
        // Names longer than 20 characters are cut to 17 plus "...", which gives exactly 20. A
        // 25-character name becomes its first 17 characters followed by "...". The lengths count
        // UTF-16 units.
        if (itemName.length() > 20) {
            int numChars = 17; // 前17个字符
            String cutitemName = itemName.substring(0, numChars);
            String enditemName = cutitemName+"...";
            System.out.println("项目名称大于20字符，已切割，现为【"+enditemName+"】");
            thing6.put("value", enditemName);
        }else{
            thing6.put("value", itemName);
        }
        // The keys thing1, thing5 and thing6 must match the fields of the template referenced by
        // template_id.
        data.put("thing1", thing1);//标题
        data.put("thing5", thing5);//发布人
        data.put("thing6", thing6);//项目名称

        message.put("data", data);
        System.out.println(message);

        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        // The JSON is sent as a pre-serialized string, so the content type has to be set
        // explicitly.
        MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
        headers.setContentType(type);
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());
        HttpEntity<String> formEntity = new HttpEntity<String>(message.toString(), headers);

        String url = apiUrl + "/cgi-bin/message/subscribe/send?access_token=" + access_token;
        // An error code in a 200 reply does not throw here; it is only printed below. Nothing in
        // send catches exceptions, so a failed HTTP call propagates to the caller.
        ResponseEntity<String> result = restTemplate.postForEntity(url, formEntity, String.class);
        //返回请求体参数
        JSONObject objParam = JSON.parseObject(result.getBody());
        System.out.println("消息订阅返回: " + objParam);
    }




}
