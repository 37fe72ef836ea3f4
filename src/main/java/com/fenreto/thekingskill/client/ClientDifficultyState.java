package com.fenreto.thekingskill.client;

/**
 * Abertura adiada da tela de dificuldade: contador em ticks, -1 quando nada foi pedido.
 */
public class ClientDifficultyState {
    public static int openScreenTicks = -1;

    public static void requestOpen() {
        // Twenty ticks is one second at the normal 20 ticks per second.
        openScreenTicks = 20;
    }
}
