/*
 * Masks the password in a JSON single sign-on session string. Jackson parses the string into a
 * map, and each character of the Password value under SSOSessionInfo.credentials becomes an
 * asterisk. The map is then written back to JSON. Input without SSOSessionInfo is re-serialized
 * without masking.
 */
package com.teamcenter._ss.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.HashMap;

public class JsonSSOStringParser {

    public JsonSSOStringParser() {
    }

    public static String maskPassword(String JsonSSOString) throws JsonMappingException, JsonProcessingException {

        HashMap<String, Object> map;
        try {
            ObjectMapper mapper = new ObjectMapper();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> readValue = mapper.readValue(JsonSSOString, HashMap.class);
            map = readValue;

            if (map != null && !map.isEmpty() && map.containsKey("SSOSessionInfo")) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> sessionInfo = (HashMap<String, Object>) map
                        .get("SSOSessionInfo");
                @SuppressWarnings("unchecked")
                HashMap<String, String> credentials = (HashMap<String, String>) sessionInfo
                        .get("credentials");
                // The length is kept, so "secret" becomes "******".
                char[] password = credentials.get("Password").toCharArray();
                Arrays.fill(password, '*');
                credentials.replace("Password", new String(password));

            }
            // Jackson writes the edited map again, so the output formatting can differ from the
            // input.
            JsonSSOString = mapper.writeValueAsString(map);

        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException gets this fixed message, while Jackson parse errors
            // propagate through the declared exceptions.
            throw new IllegalArgumentException("Response string is null or empty.");
        }
        return JsonSSOString;

    }
}
