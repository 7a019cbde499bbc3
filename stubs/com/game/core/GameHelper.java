/*
 * Stand-in for the engine's Lua bridge. There is no Lua here: each call is printed and kept, as
 * "name status data", so that a run can read what the game received.
 */
package com.game.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameHelper {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void callLuaFunction(String name, int status, String data) {
        String call = name + " " + status + " " + data;
        calls.add(call);
        System.out.println("Lua <- " + call);
    }
}
