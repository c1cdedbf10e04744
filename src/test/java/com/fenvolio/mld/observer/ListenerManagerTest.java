package com.fenvolio.mld.observer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerManagerTest {

    @Test
    public void aBroadcastReachesEveryRegisteredListenerUntilItUnregisters() {
        final List<String> heard = new ArrayList<>();
        IListenerOne first = msg -> heard.add("first " + msg);
        IListenerOne second = msg -> heard.add("second " + msg);
        ListenerManagerOne manager = ListenerManagerOne.getInstance();
        manager.registerListtener(first);
        manager.registerListtener(second);

        manager.sendBroadCast("reload");
        manager.unRegisterListener(first);
        manager.sendBroadCast("again");
        manager.unRegisterListener(second);

        assertEquals(List.of("first reload", "second reload", "second again"), heard);
    }
}
