// Stand-in for the Minecraft client: what DebugHudMixin reaches.
package net.minecraft;

public class class_310 {
    public Object field_1724;
    public Options field_1690 = new Options();
    public Hud field_1795 = new Hud();

    public void method_1523() {
    }

    /**
     * Minecraft's client has no such method; it returns the HUD's text or null.
     */
    public static String play(boolean enabled) {
        class_310 client = new class_310();
        client.field_1724 = new Object();
        client.field_1690.field_1816.field_37875 = enabled;
        client.method_1523();
        return client.field_1795.shown;
    }

    public static class Options {
        public Option field_1816 = new Option();
    }

    public static class Option {
        private Boolean field_37875;
    }

    public static class Hud {
        private String shown;

        public void method_34015(class_2561 text) {
            shown = text.string();
        }
    }
}
