/*
 * Maps each VIP level group to the colour names used to tint its privilege icons. The names are
 * strings that are resolved elsewhere, not resource ids.
 */
package com.lorretra.xysdk.constant;

/**
 * Constants of the SDK's views.
 */
public class ViewConstant {

    /**
     * The VIP level groups in order (a group's 1-based groupui picks its entry), with the colour
     * names of their privilege icons.
     */
    public enum VIP_INFO {
        /**
         * Order is the lookup key: groupui 1 picks VIP_0 and groupui 5 picks VIP_16, so reordering
         * or inserting entries shifts every group's colours.
         */
        VIP_0("xy_vip_group1_bg", "xy_vip_group1_text"),
        VIP_4("xy_vip_group2_bg", "xy_vip_group2_text"),
        VIP_8("xy_vip_group3_bg", "xy_vip_group3_text"),
        VIP_12("xy_vip_group4_bg", "xy_vip_group4_text"),
        VIP_16("xy_vip_group5_bg", "xy_vip_group5_text");

        private final String bgColorID;
        private final String textColorID;

        VIP_INFO(String bgColorID, String textColorID) {
            this.bgColorID = bgColorID;
            this.textColorID = textColorID;
        }

        /** Colour name of the icon tint before the lock check. */
        public String getBgColorID() {
            return bgColorID;
        }

        /** Colour name of an unlocked privilege. */
        public String getTextColorID() {
            return textColorID;
        }
    }
}
