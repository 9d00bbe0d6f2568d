package com.ralnetix.launcher.servers;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.ServerInfo;

/**
 * The subclass keeps List<ServerInfo> at runtime so Gson can read the element type.
 */
public final class ServerNickListType extends TypeToken<List<ServerInfo>> {
}
