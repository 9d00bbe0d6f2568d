/*
 * Gives Gson the ArrayList<String> element type at runtime.
 */
package com.ralnetix.launcher.servers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListType extends TypeToken<ArrayList<String>> {
}
