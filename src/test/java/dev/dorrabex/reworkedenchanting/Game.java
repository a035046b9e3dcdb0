package dev.dorrabex.reworkedenchanting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import net.minecraft.server.MinecraftServer;

/** Plays the start in a JVM of its own, as the README runs it: typed lines in, printed lines out. */
final class Game {

    private final List<String> out;

    private Game(List<String> out) {
        this.out = out;
    }

    static Game play(Path dir, List<String> lines) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--dir", dir.toString(), "--seed", "42").redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                in.write(line + "\n");
            }
            in.write("stop\n");
        }
        List<String> out;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            out = reader.lines().toList();
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the game did not stop");
        return new Game(out);
    }

    static Game play(Path dir, String... lines) throws IOException, InterruptedException {
        return play(dir, List.of(lines));
    }

    /** Places an inscribing table, then puts {@code item} in the main hand and 5 tablets of each dialect beside it. */
    static List<String> atTableHolding(String item) {
        return List.of("/give reworked-enchanting:inscribing_table", "use", "/give " + item,
                "/give reworked-enchanting:rune_tablet_overworld_a 5", "/give reworked-enchanting:rune_tablet_nether_a 5",
                "/give reworked-enchanting:rune_tablet_end_a 5");
    }

    /** The script seed the server derives from the start's world seed, 42. */
    static long scriptSeed(Path dir) throws IOException {
        return ReworkedEnchanting.scriptSeed(new MinecraftServer(dir.resolve("probe"), 42L, List.of()));
    }

    /** Text as the start prints it: private-use glyphs as {@code <E0xx>}. */
    static String shown(String text) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(c -> out.append(c >= 0xE000 && c <= 0xF8FF ? String.format("<%04X>", c) : Character.toString(c)));
        return out.toString();
    }

    /** {@code first} followed by {@code more}, for sessions built from parts. */
    static List<String> lines(List<String> first, String... more) {
        List<String> all = new ArrayList<>(first);
        all.addAll(List.of(more));
        return all;
    }

    /** Teaches every letter, level mark and null mark of the overworld, leaving its word symbols. */
    static List<String> allButSymbols() {
        List<String> lines = new ArrayList<>(List.of("/rescript letter abcdefghijklmnopqrstuvwxyz"));
        IntStream.rangeClosed(1, 10).forEach(level -> lines.add("/rescript level " + level));
        IntStream.range(0, 10).forEach(index -> lines.add("/rescript null " + index));
        return lines;
    }

    List<String> out() {
        return out;
    }

    Game has(String line) {
        assertTrue(out.contains(line), () -> "missing \"" + line + "\" in:\n" + String.join("\n", out));
        return this;
    }

    Game lacks(String line) {
        assertFalse(out.contains(line), () -> "unexpected \"" + line + "\" in:\n" + String.join("\n", out));
        return this;
    }

    long count(String prefix) {
        return out.stream().filter(line -> line.startsWith(prefix)).count();
    }

    /** The line after the first that is {@code line}. */
    String after(String line) {
        has(line);
        return out.get(out.indexOf(line) + 1);
    }
}
