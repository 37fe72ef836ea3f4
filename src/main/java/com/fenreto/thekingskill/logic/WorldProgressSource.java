/*
 * Lists the twelve kinds of world-progress source as plain constants with no fields or behavior.
 */
package com.fenreto.thekingskill.logic;

public enum WorldProgressSource
{
    TIME,

    SKILL,

    BOSS,

    MINI_BOSS,

    ELITE_MOB,

    EXPLORATION,

    STRUCTURE,

    DIMENSION,

    TECHNOLOGY,

    MACHINE,

    WORLD_EVENT,

    SPECIAL_EVENT
}
