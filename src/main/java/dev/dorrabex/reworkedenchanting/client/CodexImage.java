package dev.dorrabex.reworkedenchanting.client;

import dev.dorrabex.reworkedenchanting.DialectTheme;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.GlyphPool;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Composes the codex as a single PNG, saves it under {@code screenshots/} and copies
 * it to the system clipboard.
 * <p>
 * Each glyph is drawn pixel by pixel from the game's font textures, read straight
 * from the resource manager and scaled up. The sections are letters, word symbols,
 * level marks and null marks, under a header with the current rank and how much is known.
 */
public final class CodexImage {

    private static final int CELL = 8;  // bitmap font cell is 8px; row/col used both as px and as grid index
    private static final int SCALE = 4;          // each font pixel becomes SCALE²
    private static final int PAD = 40;
    /**
     * One scaled glyph row (4 * 8 = 32px) plus a 12px gap gives 44px.
     */
    private static final int LINE_HEIGHT = SCALE * CELL + 12;

    private static final int BG = 0xFF16101F;

    private static final int FG_READABLE = 0xFFD8D8E0;
    private static final int FG_HEADING = 0xFFE8B84B;
    private static final int FG_DIM = 0xFF6B6B78;

    private CodexImage() {
    }

    /** Scratch width: comfortably wider than any line we could plausibly draw. */
    private static final int SCRATCH_WIDTH = 2400;

    /** The colour a dialect's glyphs are drawn in. */
    private static int scriptColor(Dialect dialect) {
        // An exhaustive switch with no default, so adding a dialect fails to compile until it has
        // a colour.
        return switch (dialect) {
            case OVERWORLD -> 0xFF55FF55;   // green
            case NETHER -> 0xFFE84B3C;      // red
            case END -> 0xFF9C3CD8;         // violet
        };
    }

    public record Result(boolean copiedToClipboard, Path savedTo, String error, String clipboardFailureReason) {
    }

    /** @return a {@link Result}; {@code error} is non-null only if nothing was composed at all. */
    public static Result build(Dialect dialect) {
        if (!ClientScript.isActive()) {
            return new Result(false, null, "No world script loaded.", null);
        }
        WorldScript script = ClientScript.scriptFor(dialect);
        Literacy literacy = ClientScript.literacy();

        BufferedImage image;
        try {
            image = render(script, literacy, dialect);
        } catch (IOException e) {
            return new Result(false, null, "Could not load glyph textures: " + e.getMessage(), null);
        }
        Path saved = save(image);
        String clipboardFailure = copyToClipboard(image);
        // error stays null here even if both saving and copying failed; the caller reads each
        // outcome from its own field.
        return new Result(clipboardFailure == null, saved, null, clipboardFailure);
    }

    /** Drawing state shared by the glyph and text helpers. */
    private static final class Canvas {
        final Graphics2D g;

        /** Rightmost pixel reached so far -- sizes the output image to its content. */
        int maxX;

        Canvas(Graphics2D g) {
            this.g = g;
        }
    }

    /**
     * A font atlas: the texture, and the 8x8 grid cell ({@code {col, row}}) where
     * each codepoint lives in it.
     */
    private record Page(BufferedImage image, Map<Integer, int[]> cells) {
    }

    private static BufferedImage render(WorldScript script, Literacy literacy, Dialect dialect) throws IOException {
        Page ascii = loadPage(Identifier.withDefaultNamespace("textures/font/ascii.png"), asciiGrid());
        Page sga = loadPage(Identifier.withDefaultNamespace("textures/font/ascii_sga.png"), sgaGrid());
        Page symbols = loadPage(DialectTheme.symbolTexture(script.dialect()), symbolGrid());

        int letters = literacy.knownLetters(dialect).size();
        int knownSymbols = literacy.knownLogograms(dialect).size();
        // The 26 counts every letter of the alphabet. "known" is rounded from a fraction, so it
        // need not equal the sum of the section counts.
        int total = SeedCipher.ALPHABET_SIZE + script.logograms().size() + script.levelMarks().size() + script.nullMarks().size();
        int known = (int) Math.round(literacy.fractionKnown(script) * total);

        // The height is fixed before anything is drawn, so this line count must cover everything
        // below. Letters run six to a row, rounded up, with at least one row for "nothing yet",
        // and each known symbol takes a line. For example, 7 letters and 3 symbols give 8 + 2 + 3
        // + 4 = 17 lines, so the height is 80 + 17 * 44 = 828px.
        int lines = 8 + Math.max(1, (letters + 5) / 6) + Math.max(1, knownSymbols) + 4;
        int height = PAD * 2 + lines * LINE_HEIGHT;

        // Draw on a wide scratch image, then crop to what was actually used.
        BufferedImage scratch = new BufferedImage(SCRATCH_WIDTH, height, BufferedImage.TYPE_INT_RGB);
        Canvas canvas = new Canvas(scratch.createGraphics());
        // Keeps each scaled font pixel hard-edged.
        canvas.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        canvas.g.setColor(new Color(BG));
        canvas.g.fillRect(0, 0, scratch.getWidth(), scratch.getHeight());

        int x = PAD;
        int y = PAD;

        y = drawText(canvas, ascii, x, y,
                "REWORKED ENCHANTING - " + dialect.id().toUpperCase() + "  (" + literacy.rank(script).id()
                        + ", " + known + "/" + total + ")",
                FG_HEADING);
        y += LINE_HEIGHT / 2;

        // Letters
        y = drawText(canvas, ascii, x, y, "LETTERS  " + letters + "/26", FG_DIM);
        if (letters == 0) {
            y = drawText(canvas, ascii, x + CELL * SCALE / 2, y, "nothing yet", FG_DIM);
        } else {
            int px = x + CELL * SCALE / 2;
            int col = 0;
            for (char c : literacy.knownLetters(dialect)) {
                int glyph = script.cipher().encipherLetter(c);
                int glyphAdvance = drawGlyph(canvas, pageFor(glyph, sga, symbols), glyph, px, y, scriptColor(dialect));
                String label = "= " + Character.toUpperCase(c);
                int labelX = px + glyphAdvance + SCALE * 6;
                drawText(canvas, ascii, labelX, y, label, FG_READABLE);
                // This wraps after six entries, which matches the (letters + 5) / 6 rows counted
                // for the height.
                if (++col == 6) {
                    col = 0;
                    px = x + CELL * SCALE / 2;
                    y += LINE_HEIGHT;
                } else {
                    // Next entry: past this label, plus a gap.
                    px = labelX + textWidth(ascii, label) + SCALE * 14;
                }
            }
            // A full row has already moved y down, so only a partly filled last row still needs
            // its line.
            if (col != 0) {
                y += LINE_HEIGHT;
            }
        }
        y += LINE_HEIGHT / 2;

        // Logograms
        y = drawText(canvas, ascii, x, y, "WORD SYMBOLS  " + knownSymbols + "/" + script.logograms().size(), FG_DIM);
        if (knownSymbols == 0) {
            y = drawText(canvas, ascii, x + CELL * SCALE / 2, y, "nothing yet", FG_DIM);
        } else {
            // This walks every term id and skips unknown ones, one line each. The lines drawn must
            // equal knownSymbols, or the height estimate falls short.
            for (String termId : script.logograms().logogramTermIds()) {
                if (!literacy.knowsLogogram(dialect, termId)) {
                    continue;
                }
                int glyph = script.logograms().symbolFor(termId);
                int glyphAdvance = drawGlyph(canvas, pageFor(glyph, sga, symbols), glyph, x + CELL * SCALE / 2, y, scriptColor(dialect));
                drawText(canvas, ascii, x + CELL * SCALE / 2 + glyphAdvance + SCALE * 8, y,
                        script.logograms().coveredText(termId) + "  (" + Vocabulary.byId(termId).text() + ")",
                        FG_READABLE);
                y += LINE_HEIGHT;
            }
        }
        y += LINE_HEIGHT / 2;

        // Level marks -- shown only, and only when actually known.
        y = drawText(canvas, ascii, x, y, "LEVEL MARKS", FG_DIM);
        int lx = x + CELL * SCALE / 2;
        boolean anyLevel = false;
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            // -1 means this script has no mark for that level. Only levels 1 to 10 are ever looked
            // up.
            if (script.levelMarks().symbolFor(level) != -1
                    && literacy.knowsLevelMark(dialect, level)) {
                int glyph = script.levelMarks().symbolFor(level);
                int glyphAdvance = drawGlyph(canvas, pageFor(glyph, sga, symbols), glyph, lx, y, scriptColor(dialect));
                String label = "=" + level;
                int labelX = lx + glyphAdvance + SCALE * 4;
                drawText(canvas, ascii, labelX, y, label, FG_READABLE);
                // All level marks share one line with no wrapping, so they only widen the image,
                // up to the scratch width.
                lx = labelX + textWidth(ascii, label) + SCALE * 14;
                anyLevel = true;
            }
        }
        // With no known level, lx is still the indented start, so the placeholder lines up with
        // the other sections.
        if (!anyLevel) {
            drawText(canvas, ascii, lx, y, "nothing yet", FG_DIM);
        }
        y += LINE_HEIGHT;

        // NullMark spans -- no readable meaning, ever.
        y = drawText(canvas, ascii, x, y,
                "NULL MARKS  " + literacy.knownNullMarks(dialect).size() + "/" + script.nullMarks().size() + " known",
                FG_DIM);
        int nx = x + CELL * SCALE / 2;
        boolean anyNull = false;
        // These indexes point into the script's null marks. Only glyphs are drawn, because a null
        // mark has no label to show.
        for (int index : literacy.knownNullMarks(dialect)) {
            int glyph = script.nullMarks().symbolAt(index);
            int glyphAdvance = drawGlyph(canvas, pageFor(glyph, sga, symbols), glyph, nx, y, scriptColor(dialect));
            nx += glyphAdvance + SCALE * 14;
            anyNull = true;
        }
        if (!anyNull) {
            drawText(canvas, ascii, nx, y, "nothing yet", FG_DIM);
        }
        // The scratch graphics are released before cropping; nothing else is drawn on it.
        canvas.g.dispose();

        // Crop to drawn content plus padding.
        int finalWidth = Math.min(scratch.getWidth(), canvas.maxX + PAD);
        BufferedImage out = new BufferedImage(finalWidth, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D copy = out.createGraphics();
        // Drawing at the origin onto the narrower image keeps the left part and cuts off the
        // unused scratch on the right.
        copy.drawImage(scratch, 0, 0, null);
        copy.dispose();
        return out;
    }

    /** Which font atlas a codepoint lives in: letter shapes come from the SGA page, everything else is symbol. */
    private static Page pageFor(int codepoint, Page sga, Page symbols) {
        return GlyphPool.isLetterShape(codepoint) ? sga : symbols;
    }

    /** Pixel width of a string of PLAIN TEXT (ascii only) as {@link #drawText} draws it. */
    private static int textWidth(Page page, String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            width += c == ' ' ? CELL * SCALE / 2 : glyphAdvance(page, c);
        }
        return width;
    }

    /** Pixel width of one glyph: the right edge of its ink plus one pixel of spacing, scaled. */
    private static int glyphAdvance(Page page, int codepoint) {
        // This measures exactly as drawGlyph does but draws nothing, so a label's width is known
        // before it is placed.
        int[] cell = page.cells().get(codepoint);
        if (cell == null) {
            return CELL * SCALE / 2;
        }
        BufferedImage img = page.image();
        int right = -1;
        for (int py = 0; py < CELL; py++) {
            for (int px = 0; px < CELL; px++) {
                // Alpha is the top byte; an unsigned shift keeps it in 0..255.
                if (img.getRGB(cell[0] * CELL + px, cell[1] * CELL + py) >>> 24 != 0 && px > right) {
                    right = px;
                }
            }
        }
        // This must match the advance in drawGlyph or labels drift away from their glyphs. Ink
        // ending at column 4 gives (4 + 2) * 4 = 24px: five inked columns plus one of spacing. A
        // blank cell gives 4 * 4 = 16px.
        return (right < 0 ? CELL / 2 : right + 2) * SCALE;
    }

    /**
     * Draw plain text from a font page -- each character its own cell (space =
     * half-width). Characters missing from the page leave a half-width gap.
     *
     * @return the y of the next line
     */
    private static int drawText(Canvas canvas, Page page, int x, int y, String text, int rgb) {
        int penX = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                penX += CELL * SCALE / 2;
                // A space draws nothing but still widens maxX, so a trailing space counts toward
                // the crop.
                canvas.maxX = Math.max(canvas.maxX, penX);
            } else {
                penX += drawGlyph(canvas, page, c, penX, y, rgb);
            }
        }
        // There is no wrapping; the next line is one LINE_HEIGHT below. Label calls ignore this
        // result so the row's y stays put.
        return y + LINE_HEIGHT;
    }

    /** Draw ONE glyph by codepoint; a missing cell draws nothing and keeps a half-width gap. */
    private static int drawGlyph(Canvas canvas, Page page, int codepoint, int penX, int y, int rgb) {
        // Null = the codepoint has no cell on this page.
        int[] cell = page.cells().get(codepoint);
        if (cell == null) {
            // A missing glyph still reserves its half-width gap in the crop width.
            canvas.maxX = Math.max(canvas.maxX, penX + CELL * SCALE / 2);
            return CELL * SCALE / 2;
        }
        BufferedImage img = page.image();
        // Find the real right edge of the ink so we can advance like the game does.
        int right = -1;
        for (int py = 0; py < CELL; py++) {
            for (int px = 0; px < CELL; px++) {
                int argb = img.getRGB(cell[0] * CELL + px, cell[1] * CELL + py);
                if (argb >>> 24 == 0) {
                    continue;
                }
                if (px > right) {
                    right = px;
                }
                // Only the alpha decides what is ink: any non-zero alpha becomes a solid SCALE x
                // SCALE block in rgb. The texture's own colour and partial transparency are
                // dropped.
                for (int sy = 0; sy < SCALE; sy++) {
                    for (int sx = 0; sx < SCALE; sx++) {
                        setPixel(canvas.g, penX + px * SCALE + sx, y + py * SCALE + sy, rgb);
                    }
                }
            }
        }
        int advance = (right < 0 ? CELL / 2 : right + 2) * SCALE;
        canvas.maxX = Math.max(canvas.maxX, penX + advance);
        return advance;
    }

    private static void setPixel(Graphics2D g, int x, int y, int rgb) {
        g.setColor(new Color(rgb));
        g.fillRect(x, y, 1, 1);
    }

    // -- Glyph sources -------------------------------------------------------

    /**
     * Fetch a font atlas and map each codepoint of the grid to its cell.
     * <p>
     * {@code grid[row][col]} gives the codepoint (0 = empty), and the glyph is the
     * 8x8 area at that row and column of the texture.
     */
    private static Page loadPage(Identifier texture, int[][] grid) throws IOException {
        Minecraft client = Minecraft.getInstance();
        // A missing texture throws IOException, which build turns into an error result. The stream
        // is closed either way.
        try (InputStream in = client.getResourceManager().open(texture)) {
            BufferedImage image = ImageIO.read(in);
            Map<Integer, int[]> cells = new HashMap<>();
            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    int codepoint = grid[row][col];
                    // 0 marks an empty cell, so codepoint 0 can never be mapped.
                    if (codepoint != 0) {
                        cells.put(codepoint, new int[] {col, row});
                    }
                }
            }
            return new Page(image, cells);
        }
    }

    /** {@code ascii.png}: the printable ascii block at the codepoints the cells carry. */
    private static int[][] asciiGrid() {
        int[][] grid = new int[16][16];
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 16; col++) {
                // For example, 'A' (0x41) sits at row 4, column 1.
                int codepoint = row * 16 + col;
                // Control characters and DEL stay unmapped, so they draw as half-width gaps.
                if (codepoint >= 0x20 && codepoint < 0x7F) {
                    grid[row][col] = codepoint;
                }
            }
        }
        return grid;
    }

    /** {@code ascii_sga.png}: the letters, at the same cells as in the ascii layout. */
    private static int[][] sgaGrid() {
        int[][] grid = new int[16][16];
        // The letters use the ascii layout: 'A' = 0x41 is row 4, column 1, and 'P' = 0x50 is row
        // 5, column 0. Lower case is two rows down. 15 + 11 = 26 letters.
        for (int i = 0; i < 15; i++) {
            grid[4][i + 1] = 'A' + i;                       // A-O
            grid[6][i + 1] = 'a' + i;                       // a-o
        }
        for (int i = 0; i < 11; i++) {
            grid[5][i] = 'P' + i;                           // P-Z
            grid[7][i] = 'p' + i;                           // p-z
        }
        return grid;
    }

    /** Symbol texture: private-use codepoints from 0xE000, 8 to a row. */
    private static int[][] symbolGrid() {
        int[][] grid = new int[16][16];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // Only the top-left 8x8 is filled: 0xE000 to 0xE03F. For example, 0xE009 sits at
                // row 1, column 1.
                grid[row][col] = GlyphPool.SYMBOL_BASE + row * 8 + col;
            }
        }
        return grid;
    }

    // -- Output --------------------------------------------------------------

    /**
     * @return {@code null} on success, or a human-readable reason on failure.
     */
    private static String copyToClipboard(BufferedImage image) {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(new ImageTransferable(image), null);
            return null;
        } catch (HeadlessException e) {
            return "this JVM was started with AWT disabled (java.awt.headless=true) -- check your launcher's JVM arguments";
        } catch (IllegalStateException e) {
            return "another application is holding the clipboard open; try again";
        } catch (Throwable t) {
            ReworkedEnchanting.LOGGER.warn("Codex image clipboard copy failed", t);
            return t.getClass().getSimpleName() + ": " + t.getMessage();
        }
    }

    /** Saves the image under {@code screenshots/}; returns {@code null} if that fails. */
    private static Path save(BufferedImage image) {
        try {
            Path dir = Minecraft.getInstance().gameDirectory.toPath().resolve("screenshots");
            Files.createDirectories(dir);
            // The name has one-second resolution, so two exports in the same second write to the
            // same file.
            String name = "codex-" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss")) + ".png";
            Path file = dir.resolve(name);
            ImageIO.write(image, "PNG", file.toFile());
            return file;
        } catch (IOException e) {
            // A failed save is not an error: the result only has a null path, and the clipboard
            // copy still runs.
            return null;
        }
    }

    /** Hands the composed image to the OS clipboard. */
    private record ImageTransferable(BufferedImage image) implements Transferable {
        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.imageFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }
    }

}
