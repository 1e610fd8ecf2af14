/*
 * Checks two helpers of the real-name form without a device: the ID number check against fixed
 * numbers, and the form post against a throwaway local HTTP server that records what arrives. The
 * second test then posts again after stopping the server, so that a failed connection must surface
 * as IOException.
 */
package com.quaratia.fair.sdk.account;

import com.quaratia.fair.sdk.account.utils.HttpUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the real-name form rests on: the ID number check and the form post. */
public class AccountRulesTest {

    @Test
    public void idCardNoNeedsEighteenCharactersARealBirthDateAndTheCheckDigit() {
        // The good numbers cover a lowercase check letter, a birth year of 1880 and 29 February of
        // the leap year 2000.
        for (String good : new String[]{"11010519491231002X", "11010519491231002x", "440524188001010014", "110105200002290013"}) {
            assertTrue(good, StringUtils.checkIdCardNo(good));
        }
        // Each bad number breaks one rule: a wrong check digit, 30 February, 29 February 1900 (not
        // a leap year), 17 and 19 characters, and a letter among the digits.
        for (String bad : new String[]{"110105194912310021", "110105194902300012", "110105190002290017",
                "11010519491231002", "11010519491231002X1", "1101051949123100AX"}) {
            assertFalse(bad, StringUtils.checkIdCardNo(bad));
        }
    }

    @Test
    public void doPostSendsFormQueryAndHeadersAndThrowsWithoutServer() throws Exception {
        final String[] seen = new String[5];
        // Port 0 takes any free port, which is read back below to build the host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler only records the request into seen and answers with a fixed JSON body; the
        // checks run after the server stops.
        server.createContext("/idenAuthentication", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestURI().getRawQuery();
            seen[2] = exchange.getRequestHeaders().getFirst("Authorization");
            seen[3] = exchange.getRequestHeaders().getFirst("Content-Type");
            seen[4] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "{\"respMessage\":\"身份证信息匹配\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", "APPCODE code");
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        Map<String, String> bodys = new LinkedHashMap<>();
        bodys.put("idNo", "11010519491231002X");
        bodys.put("name", "张 三");
        try {
            HttpResponse response = HttpUtils.doPost(host, "/idenAuthentication", "POST", headers,
                    Collections.singletonMap("v", "1&2"), bodys);
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertEquals("{\"respMessage\":\"身份证信息匹配\"}", EntityUtils.toString(response.getEntity()));
        } finally {
            server.stop(0);
        }
        assertEquals("POST", seen[0]);
        // The query value 1&2 must be percent-encoded, or the server would read two parameters.
        assertEquals("v=1%262", seen[1]);
        assertEquals("APPCODE code", seen[2]);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", seen[3]);
        // The body is form-encoded as UTF-8, with the space in the name becoming a plus.
        assertEquals("idNo=11010519491231002X&name=%E5%BC%A0+%E4%B8%89", seen[4]);

        try {
            // The server has stopped, so the connection is refused and doPost throws.
            HttpUtils.doPost(host, "/idenAuthentication", "POST", headers, Collections.<String, String>emptyMap(), bodys);
            fail("no server answers");
        } catch (IOException expected) {
        }
    }
}
