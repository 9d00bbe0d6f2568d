package com.ralnetix.launcher.servers;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.ServerNickPair;

/**
 * The subclass keeps List<ServerNickPair> at runtime so Gson can read the element type.
 */
public final class ServerNickListType extends TypeToken<List<ServerNickPair>> {
}
