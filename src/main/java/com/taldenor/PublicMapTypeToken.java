/*
 * Gson type token for HashMap<String, String>, used to parse the PUBLIC object.
 */
package com.taldenor;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class PublicMapTypeToken extends TypeToken<HashMap<String, String>>
{
}
