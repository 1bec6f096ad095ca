package com.zentenor.h3c_reporting.util;

import com.zentenor.h3c_reporting.dto.UserDTO;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.security.Key;
import java.util.Date;

/**
 * Signs and checks the login tokens. The key is made at start, so tokens end with the process.
 */
public class JWTUtil {
    private static final long EXPIRED = 1000L * 60 * 60 * 24;

    private static final Key KEY = Keys.secretKeyFor(SignatureAlgorithm.HS256);

    public static String geneJsonWebToken(UserDTO user) {
        long now = System.currentTimeMillis();
        return Jwts.builder()
                .claim("id", user.getId())
                .claim("admin_type", String.valueOf(user.getAdminType()))
                .setIssuedAt(new Date(now))
                .setExpiration(new Date(now + EXPIRED))
                .signWith(KEY)
                .compact();
    }

    /**
     * @return the claims, or null when the token is bad or expired
     */
    public static Claims checkJWT(String token) {
        try {
            return Jwts.parserBuilder().setSigningKey(KEY).build().parseClaimsJws(token).getBody();
        } catch (Exception e) {
            return null;
        }
    }

    public static long getExpired() {
        return EXPIRED;
    }
}
