/*
 * Base class for the integration tests. It starts the Python script stubs/wx_api.py once per JVM
 * and points the Spring context at that script, at a MariaDB test database and at a temporary
 * image folder. It also gives subclasses helpers that encrypt passwords and log in the way the
 * front end does. Spring calls the static properties method, and that call runs the static block
 * first, so the port and folder exist before the properties read them.
 */
package com.zentenor.h3c_reporting;

import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The whole program against the real MariaDB (database h3c_reporting_test) and the WeChat
 * stand-in in stubs/, which is started once for the test run on a free port.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class IntegrationTest {
    /**
     * The port the script listens on; the wx.api_url property below is built from it.
     */
    protected static final int WX_PORT;
    /**
     * File that receives the script's standard output, so a test can read what the script printed.
     */
    protected static final Path WX_OUT;
    protected static final Path IMG_DIR;

    static {
        // Binding port 0 makes the operating system choose a free port, which is then passed to
        // the script as its only argument.
        try (ServerSocket socket = new ServerSocket(0)) {
            WX_PORT = socket.getLocalPort();
            WX_OUT = Files.createTempFile("wx-stand-in", ".out");
            IMG_DIR = Files.createTempDirectory("img");
            Process stub = new ProcessBuilder("python3", "stubs/wx_api.py", String.valueOf(WX_PORT))
                    .redirectOutput(WX_OUT.toFile()).redirectError(new File("target/wx-stand-in.log")).start();
            // The shutdown hook stops the script when the test JVM exits, so no process is left
            // behind between runs.
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            // Polls with a TCP connect. Each failure sleeps 100 ms, and the loop gives up on the
            // 102nd failed attempt, about ten seconds in, or at once if the script has exited.
            for (int i = 0; ; i++) {
                try (Socket ignored = new Socket("127.0.0.1", WX_PORT)) {
                    break;
                } catch (Exception e) {
                    if (i > 100 || !stub.isAlive()) throw new IllegalStateException("WeChat stand-in did not start");
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            // A failure here becomes a class-initialization error, so every subclass fails to load
            // instead of running without the script.
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // createDatabaseIfNotExist lets the MariaDB driver create h3c_reporting_test on its first
        // connection.
        registry.add("spring.datasource.url", () -> "jdbc:mariadb://127.0.0.1:3306/h3c_reporting_test?createDatabaseIfNotExist=true");
        registry.add("wx.api_url", () -> "http://127.0.0.1:" + WX_PORT);
        // The string form of IMG_DIR has no trailing separator, so one is appended to the
        // configured path.
        registry.add("file.imgPath", () -> IMG_DIR + "/");
    }

    @Autowired
    protected MockMvc mvc;

    @Value("${my-security.public-key}")
    private String publicKey;

    /**
     * What the front end sends: RSA with PKCS#1 v1.5 padding, base64.
     */
    protected String encrypt(String password) throws Exception {
        // Mirrors RSAUtils.decrypt with the X.509 public key from my-security.public-key. PKCS#1
        // v1.5 padding is random, so the same password encrypts to different text on each call.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }

    protected ResultActions loginAs(String userName, String password) throws Exception {
        // The JSON is built by concatenation, so userName must not contain quotes or backslashes;
        // the base64 cipher text never does.
        return mvc.perform(post("/user/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userName\":\"" + userName + "\",\"password\":\"" + encrypt(password) + "\"}"));
    }

    protected String login(String userName, String password) throws Exception {
        String body = loginAs(userName, password).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // JsonPath throws when the reply has no result.token, as after a refused login, so callers
        // use login itself as the check that a password is accepted.
        return JsonPath.read(body, "$.result.token");
    }

    /**
     * The admin that data.sql seeds.
     */
    protected String adminToken() throws Exception {
        return login("admin", "admin123");
    }

    protected static String unique(String prefix) {
        // Appends the first 8 hex digits of a random UUID, so "pg" gives a 10-character name that
        // no earlier run is likely to have used.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }
}
