/*
 * Holds per-glyph metrics for bitmap fonts and draws single characters with them. FontsInit reads
 * every metric from a raw binary resource into the static offsets and basevals tables.
 * FontsSetScreenSize then picks one of five scale banks and sets fontbankstart, which every later
 * lookup adds to the base font number. DrawFontChar and the width, anchor and height getters all
 * read row fontbankstart+basefnt, so values read as zero until FontsInit runs and come from bank 0
 * until a bank is chosen.
 */
package com.ralvolor.ranchrush2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Fonts implements Globals {

    /**
     * Ratio of the requested screen factor to the chosen bank's scale, set by FontsSetScreenSize.
     */
    static float   fontratio   = 1.0f;
    static int     fontbank    = 0;   
    /**
     * First metrics row of the chosen bank, fontbank*NUM_BASEFONTS; bank 2 starts at row
     * 2*NUM_BASEFONTS.
     */
    static int     fontbankstart = 0;
    
    /**
     * One row per font and bank, with four floats per character: source x, source y, source width
     * and drawn width. Character c starts at c*4, so a row holds at most 128 characters.
     */
    static float[][] offsets = new float[55][512];
    /**
     * Per row: [0] is the anchor, [1] the drawn height and [2] the source-region height used by
     * DrawFontChar.
     */
    static float[][] basevals = new float[55][3];
    
    /**
     * Drawable ids grouped by scale bank (66%, 100%, 150%, 180%, 225%), with the same base fonts
     * in the same order in each group.
     */
    static int[]   basefontres = {
                                    R.drawable.font_black_small_066,
                                    R.drawable.font_black_tiny_066,
                                    R.drawable.font_green_big_066,
                                    R.drawable.font_grey_small_066,
                                    R.drawable.font_red_big_066,
                                    R.drawable.font_red_border_066,
                                    R.drawable.font_red_small_066,
                                    R.drawable.font_white_body_066,
                                    R.drawable.font_white_border_066,
                                    R.drawable.font_white_journal_066,
                                    R.drawable.font_white_sub_066,
                                    // 100%
                                    R.drawable.font_black_small_100,
                                    R.drawable.font_black_tiny_100,
                                    R.drawable.font_green_big_100,
                                    R.drawable.font_grey_small_100,
                                    R.drawable.font_red_big_100,
                                    R.drawable.font_red_border_100,
                                    R.drawable.font_red_small_100,
                                    R.drawable.font_white_body_100,
                                    R.drawable.font_white_border_100,
                                    R.drawable.font_white_journal_100,
                                    R.drawable.font_white_sub_100,
                                    // 150%
                                    R.drawable.font_black_small_150,
                                    R.drawable.font_black_tiny_150,
                                    R.drawable.font_green_big_150,
                                    R.drawable.font_grey_small_150,
                                    R.drawable.font_red_big_150,
                                    R.drawable.font_red_border_150,
                                    R.drawable.font_red_small_150,
                                    R.drawable.font_white_body_150,
                                    R.drawable.font_white_border_150,
                                    R.drawable.font_white_journal_150,
                                    R.drawable.font_white_sub_150,
                                    // 180%
                                    R.drawable.font_black_small_180,
                                    R.drawable.font_black_tiny_180,
                                    R.drawable.font_green_big_180,
                                    R.drawable.font_grey_small_180,
                                    R.drawable.font_red_big_180,
                                    R.drawable.font_red_border_180,
                                    R.drawable.font_red_small_180,
                                    R.drawable.font_white_body_180,
                                    R.drawable.font_white_border_180,
                                    R.drawable.font_white_journal_180,
                                    R.drawable.font_white_sub_180,
                                    // 225%
                                    R.drawable.font_black_small_225,
                                    R.drawable.font_black_tiny_225,
                                    R.drawable.font_green_big_225,
                                    R.drawable.font_grey_small_225,
                                    R.drawable.font_red_big_225,
                                    R.drawable.font_red_border_225,
                                    R.drawable.font_red_small_225,
                                    R.drawable.font_white_body_225,
                                    R.drawable.font_white_border_225,
                                    R.drawable.font_white_journal_225,
                                    R.drawable.font_white_sub_225,
                                };

    static
    void FontsInit()
    {
        // DataInputStream reads big-endian values in this order: a font count, then for each font
        // a character count and four floats per character, then three base values per font after
        // all the glyph data.
        InputStream ins = RanchRush2.context.getResources().openRawResource(R.raw.fontdata);
        DataInputStream dins = new DataInputStream(ins);
        try 
        {
            int numfonts = dins.readInt();
            for (int a=0;a<numfonts;a++)
            {
                // index restarts for each font so its glyphs fill its own row. More than 128
                // characters or 55 fonts would run past the arrays and throw
                // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
                int index=0;
                int numchars = dins.readInt();
                for (int b=0;b<numchars;b++)
                {
                    for (int c=0;c<4;c++)
                        offsets[a][index++] = dins.readFloat();
                }
            }
            // The base values follow every font's glyph block in the file, so this loop must come
            // after the first one.
            for (int a=0;a<numfonts;a++)
                for (int c=0;c<3;c++)
                    basevals[a][c] = dins.readFloat();
            ins.close();
        } catch (IOException e) {
            // On a read error the tables keep what was read so far, and the rest stays zero.
            e.printStackTrace();
        }            
    }    
    
    static
    void FontsSetScreenSize(float factor)
    {
        // Nominal scale of each bank, in the same order as the groups in basefontres.
        float absscale[] = {0.666f,1.0f,1.5f,1.8f,2.25f};
        fontbank = 0;
        float closeness = 50000;
        for (int a=0;a<NUM_FONT_SCALES;a++)
        {
            float rat = factor/absscale[a];
            float diff = Math.abs(1.0f-rat);
            // Strict < keeps the earlier bank on a tie. For factor 1.6 the ratios are 2.4, 1.6,
            // 1.067, 0.889 and 0.711, so the differences are 1.4, 0.6, 0.067, 0.111 and 0.289;
            // bank 2 (1.5) wins with fontratio 1.067.
            if (diff<closeness)
            {
                closeness = diff;
                fontbank = a;
                fontratio = rat;
            }
        }
        Engine.Trace("Using font bank "+fontbank);
        fontbankstart = fontbank*NUM_BASEFONTS;
    }
    
    // Font textures occupy texture slots 295..305
    static
    void FontsLoadResources()
    {
        // Texture slots depend only on the base font number, not on the bank.
        for (int a=0;a<NUM_BASEFONTS;a++)
            Engine.LoadGLTexture(GFX_FIRSTFONT+a);
    }
    
    static
    float DrawFontChar(int basefnt,int chr,float fx,float fy)
    {
        int off = fontbankstart+basefnt;
        // Screen scaling is turned off for this one draw and turned back on afterwards.
        Engine.disable_scr_scale = true;
        int index = chr*4;
        int res = GFX_FIRSTFONT+basefnt;
        float sx = offsets[off][index++];
        float sy = offsets[off][index++];
        float sw = offsets[off][index++];
        float w = offsets[off][index];
        float sh = basevals[off][2];
        int rot = 0;
        float scale = 1.0f;
        boolean absolute_LOL = false;
        // Draws the source rectangle (sx, sy, sw, sh) at (fx, fy) with drawn width w and the
        // font's drawn height, unrotated and at scale 1.
        Engine.DrawTextureRegion(res,fx,fy,w,basevals[off][1],sx,sy,sw,sh,rot,scale,absolute_LOL);   
        Engine.disable_scr_scale = false;
        // Glyph advance is the stored width minus 3 pixels of padding
        return w-3.0f;
    }
    
    static
    float GetCharWidth(int basefnt,int chr)
    {
        // Character 0 reads index 0x13, which is the drawn-width slot of character 4 (4*4+3).
        // Other characters read slot chr*4+3, as DrawFontChar does, so both return the same
        // advance.
        if (chr==0)
            return offsets[fontbankstart+basefnt][0x13]-3.0f;
        return offsets[fontbankstart+basefnt][chr*4+3]-3.0f;
    }
    
    static
    float GetFontAnchor(int basefnt)
    {
        return basevals[fontbankstart+basefnt][0];
    }    

    static
    float GetFontHeight(int basefnt)
    {
        return basevals[fontbankstart+basefnt][1];
    }    
}
