package app.theme;

import androidx.compose.ui.text.font.e_2;
import androidx.compose.ui.text.font.o_2;
import androidx.compose.ui.text.font.x_2;

import j1.r_2;

import x2.v_2;

/**
 * Builds one shared set of text styles in the static initializer. getTypography always returns
 * that same instance.
 */
public abstract class TypographyTheme {

    private static final r_2 typography;

    static {
        // Only titleLarge receives this family. bodyLarge and labelMedium pass null in that slot.
        x_2 defaultFontFamily = e_2.b.b();

        // Constructor arguments are positional and many share a type. A value moved to a
        // neighbouring slot may still compile but set a different property.
        v_2 titleLarge = new v_2(
            0L, 
            j3.x_2.i(16), 
            o_2.b.e(),
            null, 
            null, 
            defaultFontFamily, 
            null, 
            j3.x_2.g(0.5), 
            null, 
            null, 
            null, 
            0L, 
            null, 
            null, 
            null, 
            0, 
            0, 
            j3.x_2.i(24), 
            null, 
            null, 
            null, 
            0, 
            0, 
            null, 
            16645977, 
            null
        );

        v_2 bodyLarge = new v_2(
            0L, 
            j3.x_2.i(17), 
            new o_2(400), 
            null, 
            null, 
            null, 
            null, 
            0L, 
            null, 
            null, 
            null, 
            0L, 
            null, 
            null, 
            null, 
            0, 
            0, 
            j3.x_2.i(22), 
            null, 
            null, 
            null, 
            0, 
            0, 
            null, 
            16646137, 
            null
        );

        v_2 labelMedium = new v_2(
            0L, 
            j3.x_2.i(12), 
            new o_2(400), 
            null, 
            null, 
            null, 
            null, 
            j3.x_2.g(0.37), 
            null, 
            null, 
            null, 
            0L, 
            null, 
            null, 
            null, 
            0, 
            0, 
            j3.x_2.i(16), 
            null, 
            null, 
            null, 
            0, 
            0, 
            null, 
            16646009, 
            null
        );

        // The three styles fill the tenth to twelfth slots, and every other style slot is null.
        // Shifting one position moves a style to another role.
        typography = new r_2(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            titleLarge,
            bodyLarge,
            labelMedium,
            null,
            null,
            null,
            29183,
            null
        );
    }

    public static final r_2 getTypography() {
        return typography;
    }
}
