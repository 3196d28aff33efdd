/*
 * Keeps the type HashMap<String, String> at runtime so fastjson can parse JSON into that map.
 */
package com.icbc.invest.login;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

class StringMapTypeReference extends TypeReference<HashMap<String, String>> {
    final LoginManager owner;

    StringMapTypeReference(LoginManager loginManager) {
        super();
        this.owner = loginManager;
    }
}
