/*
 * Runs the admin account endpoints end to end: login, add, list, update, password change, delete
 * and the admin_token checks. Each test that creates accounts takes its name from unique(), so
 * accounts left in the shared database by earlier runs never match its userName filter. Passwords
 * are sent RSA-encrypted, as the front end sends them. The codes used are 10002 for a missing
 * token, 10004 for an empty one and 10003 for an invalid one. 10005 is a wrong login password,
 * 11003 a validation failure or wrong old password, and 16000 a duplicate account.
 */
package com.zentenor.h3c_reporting.controller;

import com.jayway.jsonpath.JsonPath;
import com.zentenor.h3c_reporting.IntegrationTest;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class UserControllerTest extends IntegrationTest {

    /**
     * Asserts code 200 itself, so any test that builds on an added account stops here if the add
     * is refused; the display name is always 张三.
     */
    private ResultActions add(String token, String userName, String password) throws Exception {
        return mvc.perform(post("/user/add").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userName\":\"" + userName + "\",\"password\":\"" + encrypt(password) + "\",\"name\":\"张三\"}"))
                .andExpect(jsonPath("$.code").value("200"));
    }

    private ResultActions list(String token, String userName) throws Exception {
        return mvc.perform(get("/user/list").header("admin_token", token).param("userName", userName));
    }

    /**
     * Depends on the unique userName matching only the new account, so list[0] is its id; Number
     * covers JsonPath returning either Integer or Long.
     */
    private long addedId(String token, String userName) throws Exception {
        add(token, userName, "secret1");
        String body = list(token, userName).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return ((Number) JsonPath.read(body, "$.result.list[0].id")).longValue();
    }

    @Test
    void loginGivesTokenThatOpensAdminRoutes() throws Exception {
        loginAs("admin", "admin123")
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.result.userName").value("admin"))
                .andExpect(jsonPath("$.result.tokenTtl").isNumber());
        list(adminToken(), "admin").andExpect(jsonPath("$.code").value("200"));
    }

    @Test
    void addedUsersAreListedFilteredAndPaged() throws Exception {
        String token = adminToken();
        // The random prefix keeps this test's two accounts apart from all others, so the totals
        // below are exact even in a reused database.
        String prefix = unique("pg");
        add(token, prefix + "a", "secret1");
        add(token, prefix + "b", "secret1");
        // Filtering by the prefix alone matches both accounts, so the userName filter is not an
        // exact match. Page 2 of size 1 holds one of the two rows, which gives totalPage 2.
        mvc.perform(get("/user/list").header("admin_token", token).param("userName", prefix).param("page", "2").param("limit", "1"))
                .andExpect(jsonPath("$.result.totalCount").value(2))
                .andExpect(jsonPath("$.result.totalPage").value(2))
                .andExpect(jsonPath("$.result.currPage").value(2))
                .andExpect(jsonPath("$.result.list", hasSize(1)))
                .andExpect(jsonPath("$.result.list[0].adminType").value(2));
        // an account that exists already is refused
        mvc.perform(post("/user/add").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userName\":\"" + prefix + "a\",\"password\":\"" + encrypt("x") + "\"}"))
                .andExpect(jsonPath("$.code").value("16000"));
        // add needs a password
        mvc.perform(post("/user/add").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userName\":\"" + unique("np") + "\",\"password\":\"\"}"))
                .andExpect(jsonPath("$.code").value("11003"));
    }

    @Test
    void updateKeepsThePasswordWhenEmpty() throws Exception {
        String token = adminToken();
        String userName = unique("up");
        long id = addedId(token, userName);
        // An empty password in the update body keeps the stored hash, while the name still
        // changes.
        mvc.perform(put("/user/update").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"userName\":\"" + userName + "\",\"name\":\"李四\",\"password\":\"\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        list(token, userName).andExpect(jsonPath("$.result.list[0].name").value("李四"));
        // Logging in with the first password is the check that it still works after the update.
        login(userName, "secret1");
        // A non-empty encrypted password in the update replaces the old one.
        mvc.perform(put("/user/update").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"userName\":\"" + userName + "\",\"password\":\"" + encrypt("secret2") + "\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        login(userName, "secret2");
    }

    @Test
    void updatePasswordChecksTheOldOne() throws Exception {
        String token = adminToken();
        String userName = unique("pw");
        long id = addedId(token, userName);
        // The %s takes the encrypted old password. Base64 contains no '%', so format only fills
        // that placeholder and leaves the new password untouched.
        String change = "{\"id\":" + id + ",\"password\":\"%s\",\"newPassword\":\"" + encrypt("secret2") + "\"}";
        // A wrong old password gets code 11003 with the message 密码错误, and the password stays
        // unchanged.
        mvc.perform(put("/user/updatePassword").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format(change, encrypt("wrong"))))
                .andExpect(jsonPath("$.code").value("11003"))
                .andExpect(jsonPath("$.msg").value("密码错误"));
        mvc.perform(put("/user/updatePassword").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format(change, encrypt("secret1"))))
                .andExpect(jsonPath("$.code").value("200"));
        // After the change the new password logs in, and the old one is refused with 10005.
        login(userName, "secret2");
        loginAs(userName, "secret1").andExpect(jsonPath("$.code").value("10005"));
    }

    @Test
    void deletedUserLeavesTheList() throws Exception {
        String token = adminToken();
        String userName = unique("del");
        long id = addedId(token, userName);
        // The delete body is a JSON object with an ids array, so several accounts can be removed
        // in one call.
        mvc.perform(delete("/user/delete").header("admin_token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"ids\":[" + id + "]}"))
                .andExpect(jsonPath("$.code").value("200"));
        // The deleted account no longer counts in the filtered total.
        list(token, userName).andExpect(jsonPath("$.result.totalCount").value(0));
    }

    @Test
    void adminTokenMustBePresentAndValid() throws Exception {
        // No header, an empty header and a token altered by one extra character get three
        // different codes: 10002, 10004 and 10003.
        mvc.perform(get("/user/list")).andExpect(jsonPath("$.code").value("10002"));
        mvc.perform(get("/user/list").header("admin_token", "")).andExpect(jsonPath("$.code").value("10004"));
        mvc.perform(get("/user/list").header("admin_token", adminToken() + "x")).andExpect(jsonPath("$.code").value("10003"));
    }

    @Test
    void loginRefusesWrongPasswordAndBlankFields() throws Exception {
        // A wrong password on an existing account gets 10005.
        loginAs("admin", "wrong").andExpect(jsonPath("$.code").value("10005"));
        // A password of a single space, sent unencrypted, is blank and gets the validation code
        // 11003 rather than 10005.
        mvc.perform(post("/user/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userName\":\"admin\",\"password\":\" \"}"))
                .andExpect(jsonPath("$.code").value("11003"));
    }
}
