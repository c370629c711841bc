/*
 * Checks the parse method of IntentKeyParser through an anonymous subclass that supplies fixed
 * extra keys. The text and int type are read under those keys, and the sub text is read only when
 * a sub key is given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentKeyParserTest {
    /**
     * Builds a parser whose sub key is the argument; passing null means the parser has no sub key.
     */
    private static IntentKeyParser parser(String subKey) {
        return new IntentKeyParser() {
            @Override public String getTextKey() { return "text"; }
            @Override public String getIntKey() { return "type"; }
            @Override public String getSubKey() { return subKey; }
            @Override public String getTag() { return "tag"; }
        };
    }

    @Test
    public void parseReadsTextTypeAndSubTextOnlyWhenThereIsASubKey() {
        Intent intent = new Intent().putExtra("text", "T").putExtra("type", 4).putExtra("sub", "S");
        ParsedIntent withSub = parser("sub").parse(intent);
        assertEquals("T", withSub.text);
        assertEquals("S", withSub.subText);
        assertEquals(4, withSub.type);
        // The same intent still carries a "sub" extra, but with a null sub key subText stays null.
        ParsedIntent withoutSub = parser(null).parse(intent);
        assertNull(withoutSub.subText);
        assertEquals("T", withoutSub.text);
        // An intent without extras yields type 0, the default when the int key is absent.
        assertEquals(0, parser(null).parse(new Intent()).type);
    }
}
