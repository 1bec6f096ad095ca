/*
 * Uploads files to /file/fileUpDown. It checks that image parts come back as links that serve the
 * same bytes, and that a text file is refused with code 11005. No admin_token header is sent, and
 * the upload still answers 200.
 */
package com.zentenor.h3c_reporting.controller;

import com.jayway.jsonpath.JsonPath;
import com.zentenor.h3c_reporting.IntegrationTest;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class FileControllerTest extends IntegrationTest {

    @Test
    void uploadedImagesOpenFromTheirLinks() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, 4, 5};
        // Both parts go in one request under the same field name "file", and result lists one link
        // per part in upload order.
        String body = mvc.perform(multipart("/file/fileUpDown")
                        .file(new MockMultipartFile("file", "a.png", "image/png", png))
                        .file(new MockMultipartFile("file", "b.jpg", "image/jpeg", jpg)))
                .andExpect(jsonPath("$.code").value("200"))
                .andReturn().getResponse().getContentAsString();
        // The links are absolute URLs; the regex strips the scheme and host so that MockMvc can
        // request just the path.
        List<String> links = JsonPath.read(body, "$.result");
        mvc.perform(get(links.get(0).replaceFirst("^https?://[^/]+", ""))).andExpect(content().bytes(png));
        mvc.perform(get(links.get(1).replaceFirst("^https?://[^/]+", ""))).andExpect(content().bytes(jpg));
    }

    @Test
    void nonImageIsRefused() throws Exception {
        // The text/plain part named a.txt is refused as a whole with code 11005, without a list of
        // links.
        mvc.perform(multipart("/file/fileUpDown").file(new MockMultipartFile("file", "a.txt", "text/plain", "hi".getBytes())))
                .andExpect(jsonPath("$.code").value("11005"));
    }
}
