/*
 * Gson type token for HashMap<String, String>, used to parse the PRIVATE object.
 */
package com.taldenor;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class PrivateMapTypeToken extends TypeToken<HashMap<String, String>>
{
}
