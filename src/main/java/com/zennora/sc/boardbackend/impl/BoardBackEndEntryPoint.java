/*
 * Starts a Py4J GatewayServer exposing this object, so a Python client can call
 * createBoardBackEnd, which returns a new BoardBackEndImpl each time.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.BoardBackEnd;

import py4j.GatewayServer;

public class BoardBackEndEntryPoint {

    public BoardBackEnd createBoardBackEnd() {
        return new BoardBackEndImpl();
    }

    public static void main(String[] args)
    {
        GatewayServer gatewayServer = new GatewayServer(new BoardBackEndEntryPoint());
        gatewayServer.start();
    }

}
