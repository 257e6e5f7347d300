// Stand-in for mcMMO's skill list (PrimarySkillType).
package com.gmail.nossr50.datatypes.skills;

public enum PrimarySkillType {
    ACROBATICS, ALCHEMY, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SALVAGE, SMELTING, SWORDS, TAMING, UNARMED, WOODCUTTING
}
