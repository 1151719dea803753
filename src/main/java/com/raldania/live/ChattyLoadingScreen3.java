package com.raldania.live;

/**
 * The loading screen again, leading on to ChattyPage.
 */
public class ChattyLoadingScreen3 extends ChattyLoadingScreen {

    /**
     * The only override: the inherited wait ends on ChattyPage instead.
     */
    @Override
    Class<?> nextScreen(){
        return ChattyPage.class;
    }
}
