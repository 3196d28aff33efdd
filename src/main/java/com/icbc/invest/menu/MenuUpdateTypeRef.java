/*
 * Gives fastjson the HashMap<String, String> target type for menu update responses.
 */
package com.icbc.invest.menu;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

final class MenuUpdateTypeRef extends TypeReference<HashMap<String, String>> {
}
