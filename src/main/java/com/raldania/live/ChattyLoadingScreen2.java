package com.raldania.live;

/**
 * The loading screen again, leading on to ChattyLogin.
 */
public class ChattyLoadingScreen2 extends ChattyLoadingScreen {

    /**
     * The only override: the inherited wait ends on ChattyLogin instead.
     */
    @Override
    Class<?> nextScreen(){
        return ChattyLogin.class;
    }
}
