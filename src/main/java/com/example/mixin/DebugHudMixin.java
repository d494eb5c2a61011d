/*
 * Each time method_1523 of class_310 starts, reads two fields of the instance by reflection and,
 * when both are non-null, reads an option object from the second. If that option's boolean value
 * is true, it builds a text object from a fixed string and passes it to a method of the object in
 * field_1795. Any reflection failure is caught, and only the first is logged.
 */
package com.example.mixin;

import com.example.JLavaMod;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.class_310") // Указываем класс MinecraftClient
public class DebugHudMixin {
    /**
     * Static, so it is shared by all instances and stays true once set; every later failure is
     * swallowed without logging.
     */
    private static boolean hasLoggedError = false; // Флаг, чтобы не спамить ошибками каждый тик

    // Обход Remapper: вызываем напрямую через Intermediary-имя метода 'method_1523'
    @Inject(method = "method_1523", at = @At("HEAD"), remap = false)
    private void onGameTick(CallbackInfo ci) {
        try {
            // Используем Intermediary имена полей для обхода Remapper
            Field playerField = this.getClass().getField("field_1724");
            Field optionsField = this.getClass().getField("field_1690");
            // Both fields are read before any null check, so a lookup failure on either skips the
            // rest of the tick through the outer catch.
            Object player = playerField.get(this);
            Object options = optionsField.get(this);
            
            if (player != null && options != null) {
                // Получаем опцию из настроек
                Object debugEnabledOption = options.getClass().getField("field_1816").get(options);
                if (debugEnabledOption != null) {
                    boolean actuallyEnabled = false;
                    try {
                        // Значение опции находится в private поле 'field_37875'
                        Field valueField = debugEnabledOption.getClass().getDeclaredField("field_37875");
                        valueField.setAccessible(true);
                        // The cast unboxes the value; a null or non-boolean value throws here and
                        // falls through to the scan below.
                        actuallyEnabled = (boolean) valueField.get(debugEnabledOption);
                    } catch (Exception e) {
                        // Если поле не найдено - берём первое поле с типом boolean
                        for (Field f : debugEnabledOption.getClass().getDeclaredFields()) {
                            // Takes the first boolean-typed field in declaration order; if none
                            // exists, actuallyEnabled stays false and no banner is sent.
                            if (f.getType() == boolean.class || f.getType() == Boolean.class) {
                                f.setAccessible(true);
                                actuallyEnabled = f.getBoolean(debugEnabledOption);
                                break;
                            }
                        }
                    }
                    
                    if (actuallyEnabled) {
                        // Определяем класс текста
                        Class<?> textClass;
                        try {
                            textClass = Class.forName("net.minecraft.class_2561");
                        } catch (ClassNotFoundException e) {
                            // Falls back to the bare class name; if this also fails, the exception
                            // reaches the outer catch.
                            textClass = Class.forName("class_2561");
                        }

                        Object bannerText = textClass.getMethod("method_30163", String.class).invoke(null, "§b[JLava - Beta] §f42.9724.4 JR");
                        Object inGameHud = this.getClass().getField("field_1795").get(this);
                        if (inGameHud != null) {
                            // Runs on every qualifying call, so the banner is passed again each
                            // time while the option stays on.
                            inGameHud.getClass().getMethod("method_34015", textClass).invoke(inGameHud, bannerText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (!hasLoggedError) {
                // Сообщаем об ошибке только один раз
                JLavaMod.LOGGER.severe("Произошел сбой рефлексии в DebugHudMixin: " + e.toString());
                hasLoggedError = true;
            }
        }
    }
}
