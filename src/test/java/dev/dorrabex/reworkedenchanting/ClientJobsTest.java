/*
 * Checks what the client shows for the world script. Most tests drive the start in a separate JVM
 * through Game, typing commands in and reading the printed lines back. For the one case no typed
 * line can reach, the test calls ClientScript and CodexImage directly in its own JVM. Each session
 * runs against the temporary directory JUnit provides, so screenshots and saved state stay with
 * that test.
 */
package dev.dorrabex.reworkedenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.client.ClientScript;
import dev.dorrabex.reworkedenchanting.client.CodexImage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs: typed into the start, and, where no typed line can reach, against the client's state. */
class ClientJobsTest {

    /**
     * A fresh directory for each test; the codex-image test looks for its saved picture in the
     * screenshots folder under it.
     */
    @TempDir
    Path dir;

    /** Protection written across all three dialects, inscribed on a helmet by a player who knows them all. */
    private static List<String> grandProtection() {
        // At 100, every grand enchantment rolls three dialects, so protection needs the overworld,
        // nether and end scripts together.
        List<String> lines = new ArrayList<>(List.of("/rescript config set grand_chance_of_three 100"));
        lines.addAll(Game.atTableHolding("minecraft:diamond_helmet"));
        // Creative mode drops the level cost and learning all three scripts clears the literacy
        // check, so the inscription goes through; the final inv prints the helmet and its
        // enchantment name.
        lines.addAll(List.of("/gamemode creative", "/rescript everything", "/rescript everything nether",
                "/rescript everything end", "/rescript inscribe protection", "inv"));
        return lines;
    }

    @Test
    void tooltipsWriteNamesInTheScriptAsFarAsThePlayerCanRead() throws Exception {
        // Forgetting all three scripts turns the name back into glyphs. Teaching the distinct
        // letters of protection, typed once each as protecin, in every dialect then brings the
        // letters back.
        Game game = Game.play(dir, Game.lines(grandProtection(), "/rescript forget", "/rescript forget nether",
                        "/rescript forget end", "inv", "/rescript letter protecin", "/rescript letter protecin nether",
                        "/rescript letter protecin end", "inv"))
                .has("  protection 1");
        // Two lines past the last forget message: the helmet's slot line from inv, then the
        // enchantment name printed under it.
        String unread = game.out().get(game.out().indexOf("Forgot the end script.") + 2);
        // The name under the helmet in the last inventory, printed after the letters were
        // relearned in every dialect.
        String learned = game.out().get(game.out().lastIndexOf("slot 0: Diamond Helmet (main hand)") + 1);
        // A grand enchantment mixes the glyphs of every dialect it is written in.
        for (Dialect dialect : Dialect.values()) {
            // Each group of the form {reworked-enchanting:script_<dialect>|...} holds glyphs from
            // that dialect's script, and all three must appear in the unread name.
            assertTrue(unread.contains("{reworked-enchanting:script_" + dialect.id() + "|"), unread);
        }
        // With nothing known, the whole name is glyph groups, from the two-space indent to the
        // closing brace.
        assertTrue(unread.startsWith("  {") && unread.endsWith("}"), unread);
        // Every letter is known now; only the unknown null marks and level mark stay glyphs.
        assertTrue(learned.replaceAll("\\{[^}]*}", "").equals("  protection"), learned);
    }

    @Test
    void holdingAltShowsNamesAsIfNothingWereKnown() throws Exception {
        Game game = Game.play(dir, Game.lines(Game.atTableHolding("minecraft:diamond_sword"), "/gamemode creative",
                "/rescript everything", "/rescript everything nether", "/rescript inscribe sharpness", "inv", "alt", "inv",
                "alt", "inv"));
        // Keeps only the sword's enchantment name in either form: plain text containing sharpness,
        // or a line that opens with a glyph group.
        List<String> names = game.out().stream().filter(line -> line.startsWith("  ") && line.contains("sharpness")
                || line.startsWith("  {")).toList();
        // One name per inv: before alt, after the first alt, and after the second alt toggles it
        // back.
        assertEquals(3, names.size(), game.out()::toString);
        assertEquals("  sharpness 1", names.get(0));
        // While alt is in effect, the name is drawn as glyphs even though both scripts are fully
        // known.
        assertTrue(names.get(1).startsWith("  {reworked-enchanting:script_") && names.get(1).endsWith("}"), names.get(1));
        assertEquals("  sharpness 1", names.get(2));
    }

    @Test
    void codexImageIsSavedUnderScreenshotsWithAReportOnTheClipboard() throws Exception {
        Game game = Game.play(dir, "/rescript letter abc", "/codeximage", "/codeximage bogus", "click [Open screenshots folder]")
                .has("[Open screenshots folder]");
        // The clipboard may accept or refuse the image, so either report counts; exactly two
        // reports are expected across the session.
        assertEquals(2, game.out().stream().filter(line -> line.startsWith("Clipboard copy failed (")
                || line.equals("Copied the overworld codex to your clipboard as an image.")).count());
        // Clicking the button prints the path it opens after [open]. The picture must sit directly
        // in the screenshots folder and decode as a non-empty image.
        String open = game.out().stream().filter(line -> line.startsWith("[open] ")).findFirst().orElseThrow();
        Path image = Path.of(open.substring("[open] ".length()));
        assertEquals(dir.resolve("screenshots"), image.getParent());
        assertNotNull(ImageIO.read(image.toFile()));
        assertTrue(Files.size(image) > 0);
    }

    @Test
    void withoutAScriptTheClientKeepsVanillaNamesAndHasNoCodexImage() throws Exception {
        // Builds the client in this JVM so ClientScript and CodexImage can be called directly,
        // which no typed line can do.
        new Minecraft(dir.toFile(), System.out);
        Holder<Enchantment> sharpness = Enchantments.bootstrap().get(Identifier.withDefaultNamespace("sharpness")).orElseThrow();
        // Adopting a seed loads a script, so nameFor produces a name. Clearing it makes nameFor
        // return null, and CodexImage then reports that no script is loaded.
        ClientScript.adopt(42L);
        assertNotNull(ClientScript.nameFor(sharpness, 1));
        ClientScript.clear();
        assertNull(ClientScript.nameFor(sharpness, 1));
        assertEquals("No world script loaded.", CodexImage.build(Dialect.OVERWORLD).error());
    }
}
