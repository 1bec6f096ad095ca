/*
 * Integration tests that check the WeChat controller, both through HTTP requests sent with mvc and
 * by calling its methods directly. They cover phone and openid lookup by code, access-token
 * renewal, and the content of a sent template message. Expected codes and users come from stub
 * data, and sent messages are read back as JSON lines from WX_OUT.
 */
package com.zentenor.h3c_reporting.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentenor.h3c_reporting.IntegrationTest;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Codes and users come from stubs/wx_users.json.
 */
class WxControllerTest extends IntegrationTest {
    @Autowired
    private WxController wxController;

    @Test
    void getPhoneGivesTheNumberForAKnownCodeOnly() throws Exception {
        mvc.perform(get("/wx/getPhone").param("code", "phone-code-1"))
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.result").value("13800000001"));
        // An unknown code must give the error code 17000 instead of 200; the result field is not
        // checked in that case.
        mvc.perform(get("/wx/getPhone").param("code", "unknown"))
                .andExpect(jsonPath("$.code").value("17000"));
    }

    @Test
    void getOpenIdGivesTheOpenidOfTheLoginCode() throws Exception {
        mvc.perform(get("/wx/getOpenId").param("code", "login-code-2"))
                .andExpect(content().string("o_demo_user_2"));
    }

    @Test
    void accessTokenIsRefreshed() throws Exception {
        wxController.getAccessToken();
        // The token is held in a private field named access_token, so it is read by reflection
        // around each call.
        Object before = ReflectionTestUtils.getField(wxController, "access_token");
        wxController.getAccessToken();
        Object after = ReflectionTestUtils.getField(wxController, "access_token");
        assertFalse(((String) after).isEmpty());
        // Two calls in a row must leave different, non-empty tokens.
        assertNotEquals(before, after);
        // A phone lookup after the renewal must still succeed, so requests keep working with the
        // new token.
        mvc.perform(get("/wx/getPhone").param("code", "phone-code-2")).andExpect(jsonPath("$.result").value("13800000002"));
    }

    @Test
    void sendDeliversTheMessageWithALongItemNameCut() throws Exception {
        // The item name has 21 characters and should be cut for thing6.
        wxController.send("o_demo_user_1", "张三", "新的报备", "一二三四五六七八九十一二三四五六七八九十一");
        List<String> lines = Files.readAllLines(WX_OUT);
        // Only the last line is parsed, so messages written earlier do not affect the checks.
        JSONObject message = JSON.parseObject(lines.get(lines.size() - 1));
        assertEquals("o_demo_user_1", message.getString("touser"));
        assertEquals("wx_demo_template", message.getString("template_id"));
        JSONObject data = message.getJSONObject("data");
        assertEquals("新的报备", data.getJSONObject("thing1").getString("value"));
        assertEquals("张三", data.getJSONObject("thing5").getString("value"));
        // The expected value keeps the first 17 characters of the 21 and appends "...", 20
        // characters in all.
        assertEquals("一二三四五六七八九十一二三四五六七...", data.getJSONObject("thing6").getString("value"));
    }
}
