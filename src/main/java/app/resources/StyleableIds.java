/*
 * Holds two kinds of static data: int fields whose values are positions from 0 to 73, and int
 * arrays of large id values, which a reader combines as ARRAY[index]. Nothing here ties a given
 * index field to a given array, so that pairing lives in the code that reads them, and each index
 * must stay below the length of the array it is used with. There are no methods and no instance
 * state. Every field is public, static and not final, so it is assigned when the class
 * initializes, callers read it at run time rather than inlining it, and any later assignment is
 * seen by every reader.
 */
package app.resources;

/** Attribute id arrays for styled views and the index of each attribute within its array. */
public abstract class StyleableIds {

  /**
   * Position 3 is the fourth entry of whatever array it is applied to. For example,
   * STYLEABLE_001[3] is 2130968987 and STYLEABLE_005[3] is 2130969239. Arrays with fewer than four
   * entries, such as STYLEABLE_002, STYLEABLE_006 or the empty STYLEABLE_004, would throw
   * ArrayIndexOutOfBoundsException for this position.
   */
  public static int STYLE_INDEX_001 = 3;

  /**
   * Position 25 needs an array of at least 26 entries: STYLEABLE_001, 019, 020, 030, 039, 040,
   * 042, 067, 102, 115, 119, 130, 133 or 135. Traced on STYLEABLE_001 it yields 2130969808, three
   * slots before that array's end.
   */
  public static int STYLE_INDEX_002 = 25;

  /**
   * Position 0 is in range for any non-empty array. STYLEABLE_004 and STYLEABLE_014 have no
   * entries, so reading position 0 from either throws.
   */
  public static int STYLE_INDEX_003 = 0;

  /**
   * Position 21 needs at least 22 entries. STYLEABLE_018 and STYLEABLE_075 have exactly 22, so for
   * them it is the last slot; STYLEABLE_018[21] is 2130969917.
   */
  public static int STYLE_INDEX_004 = 21;

  public static int STYLE_INDEX_005 = 0;

  /**
   * Position 12 needs at least 13 entries. STYLEABLE_027, 066, 079 and 114 have exactly 13, so it
   * is their last slot. The 12-entry arrays, such as STYLEABLE_058, 064, 111 and 137, end at
   * position 11. On STYLEABLE_001 it gives 2130969102.
   */
  public static int STYLE_INDEX_006 = 12;

  public static int STYLE_INDEX_007 = 9;

  public static int STYLE_INDEX_008 = 24;

  public static int STYLE_INDEX_009 = 4;

  /**
   * Position 26 needs 27 entries or more. STYLEABLE_020 and STYLEABLE_130 have exactly 27, and
   * position 26 gives their last values, 2130970027 and 2130969856.
   */
  public static int STYLE_INDEX_010 = 26;

  public static int STYLE_INDEX_011 = 1;

  public static int STYLE_INDEX_012 = 1;

  public static int STYLE_INDEX_013 = 13;

  public static int STYLE_INDEX_014 = 25;

  public static int STYLE_INDEX_015 = 5;

  /**
   * Position 27 leaves out STYLEABLE_020 and STYLEABLE_130. Only arrays of 28 or more entries
   * qualify: STYLEABLE_001, 019, 030, 039, 040, 042, 067, 102, 115, 119, 133 and 135.
   */
  public static int STYLE_INDEX_016 = 27;

  public static int STYLE_INDEX_017 = 2;

  public static int STYLE_INDEX_018 = 0;

  public static int STYLE_INDEX_019 = 14;

  public static int STYLE_INDEX_020 = 26;

  public static int STYLE_INDEX_021 = 6;

  /**
   * Position 28 is the last slot of both 29-entry arrays: STYLEABLE_001, which gives 2130969970,
   * and STYLEABLE_115, which gives 2130970034. Appending to either array leaves this position
   * unchanged, but inserting anywhere before it shifts what it reads.
   */
  public static int STYLE_INDEX_022 = 28;

  public static int STYLE_INDEX_023 = 1;

  public static int STYLE_INDEX_024 = 0;

  public static int STYLE_INDEX_025 = 15;

  public static int STYLE_INDEX_026 = 27;

  public static int STYLE_INDEX_027 = 7;

  /**
   * Position 29 needs 30 entries, so STYLEABLE_001 and STYLEABLE_115 drop out. For the 30-entry
   * STYLEABLE_119 and STYLEABLE_135 it is the final slot, giving 2130969995 and 2130969968.
   */
  public static int STYLE_INDEX_028 = 29;

  public static int STYLE_INDEX_029 = 2;

  public static int STYLE_INDEX_030 = 1;

  public static int STYLE_INDEX_031 = 28;

  public static int STYLE_INDEX_032 = 8;

  /**
   * Position 30 is past the end of every array with 30 or fewer entries. It fits only
   * STYLEABLE_019, 030, 039, 040, 042, 067, 102 and 133.
   */
  public static int STYLE_INDEX_033 = 30;

  public static int STYLE_INDEX_034 = 3;

  public static int STYLE_INDEX_035 = 29;

  public static int STYLE_INDEX_036 = 0;

  public static int STYLE_INDEX_037 = 9;

  public static int STYLE_INDEX_038 = 31;

  public static int STYLE_INDEX_039 = 30;

  public static int STYLE_INDEX_040 = 1;

  public static int STYLE_INDEX_041 = 10;

  /**
   * Position 32 falls inside the same eight arrays as position 30. In STYLEABLE_030, whose first
   * seven slots hold hex-written values, position 32 is the 26th decimal entry, 2130969120.
   */
  public static int STYLE_INDEX_042 = 32;

  public static int STYLE_INDEX_043 = 1;

  public static int STYLE_INDEX_044 = 0;

  public static int STYLE_INDEX_045 = 31;

  public static int STYLE_INDEX_046 = 2;

  public static int STYLE_INDEX_047 = 11;

  public static int STYLE_INDEX_048 = 33;

  public static int STYLE_INDEX_049 = 2;

  public static int STYLE_INDEX_050 = 1;

  public static int STYLE_INDEX_051 = 0;

  public static int STYLE_INDEX_052 = 32;

  public static int STYLE_INDEX_053 = 3;

  public static int STYLE_INDEX_054 = 12;

  /**
   * Position 34 still fits the eight arrays of 31 entries or more. The longest of the mid-sized
   * ones, STYLEABLE_102 with 36 entries, has two slots left after it.
   */
  public static int STYLE_INDEX_055 = 34;

  public static int STYLE_INDEX_056 = 3;

  public static int STYLE_INDEX_057 = 2;

  public static int STYLE_INDEX_058 = 33;

  public static int STYLE_INDEX_059 = 4;

  public static int STYLE_INDEX_060 = 13;

  /**
   * Position 35 is the last slot of STYLEABLE_102, which has 36 entries, and there it reads
   * 2130969981.
   */
  public static int STYLE_INDEX_061 = 35;

  public static int STYLE_INDEX_062 = 4;

  public static int STYLE_INDEX_063 = 34;

  public static int STYLE_INDEX_064 = 5;

  public static int STYLE_INDEX_065 = 14;

  /**
   * Position 36 is past the end of STYLEABLE_102. It fits only STYLEABLE_019, 030, 039, 040, 042,
   * 067 and 133.
   */
  public static int STYLE_INDEX_066 = 36;

  public static int STYLE_INDEX_067 = 5;

  public static int STYLE_INDEX_068 = 0;

  public static int STYLE_INDEX_069 = 35;

  public static int STYLE_INDEX_070 = 6;

  public static int STYLE_INDEX_071 = 15;

  public static int STYLE_INDEX_072 = 37;

  public static int STYLE_INDEX_073 = 7;

  public static int STYLE_INDEX_074 = 1;

  public static int STYLE_INDEX_075 = 0;

  public static int STYLE_INDEX_076 = 0;

  public static int STYLE_INDEX_077 = 36;

  public static int STYLE_INDEX_078 = 7;

  public static int STYLE_INDEX_079 = 16;

  /**
   * Position 39 still fits those seven arrays. In STYLEABLE_030, which has 42 entries, it is three
   * from the end and reads 2130969728.
   */
  public static int STYLE_INDEX_080 = 39;

  public static int STYLE_INDEX_081 = 8;

  public static int STYLE_INDEX_082 = 2;

  public static int STYLE_INDEX_083 = 1;

  public static int STYLE_INDEX_084 = 37;

  public static int STYLE_INDEX_085 = 8;

  public static int STYLE_INDEX_086 = 17;

  public static int STYLE_INDEX_087 = 40;

  public static int STYLE_INDEX_088 = 9;

  public static int STYLE_INDEX_089 = 2;

  /**
   * A value of 38 also lies between 37 and 39. As with every index here, it only means something
   * next to the array it is read against, and the same number in another field is a separate use.
   */
  public static int STYLE_INDEX_090 = 38;

  public static int STYLE_INDEX_091 = 9;

  public static int STYLE_INDEX_092 = 18;

  /**
   * Position 41 is the last slot of STYLEABLE_030 (42 entries), where it reads 2130969922. Larger
   * positions fit only the six arrays longer than that.
   */
  public static int STYLE_INDEX_093 = 41;

  public static int STYLE_INDEX_094 = 10;

  public static int STYLE_INDEX_095 = 0;

  public static int STYLE_INDEX_096 = 3;

  public static int STYLE_INDEX_097 = 39;

  public static int STYLE_INDEX_098 = 10;

  public static int STYLE_INDEX_099 = 19;

  public static int STYLE_INDEX_100 = 1;

  public static int STYLE_INDEX_101 = 0;

  public static int STYLE_INDEX_102 = 4;

  public static int STYLE_INDEX_103 = 40;

  public static int STYLE_INDEX_104 = 11;

  public static int STYLE_INDEX_105 = 20;

  public static int STYLE_INDEX_106 = 0;

  public static int STYLE_INDEX_107 = 2;

  public static int STYLE_INDEX_108 = 5;

  public static int STYLE_INDEX_109 = 41;

  public static int STYLE_INDEX_110 = 12;

  public static int STYLE_INDEX_111 = 21;

  public static int STYLE_INDEX_112 = 0;

  public static int STYLE_INDEX_113 = 0;

  public static int STYLE_INDEX_114 = 1;

  public static int STYLE_INDEX_115 = 6;

  /**
   * From position 42 upward, only STYLEABLE_019 (127 entries), 039 (124), 040 (115), 042 (122),
   * 067 (76) and 133 (74) are long enough.
   */
  public static int STYLE_INDEX_116 = 42;

  public static int STYLE_INDEX_117 = 13;

  public static int STYLE_INDEX_118 = 23;

  public static int STYLE_INDEX_119 = 1;

  public static int STYLE_INDEX_120 = 1;

  public static int STYLE_INDEX_121 = 2;

  public static int STYLE_INDEX_122 = 0;

  public static int STYLE_INDEX_123 = 0;

  public static int STYLE_INDEX_124 = 7;

  public static int STYLE_INDEX_125 = 43;

  public static int STYLE_INDEX_126 = 14;

  public static int STYLE_INDEX_127 = 2;

  public static int STYLE_INDEX_128 = 2;

  public static int STYLE_INDEX_129 = 3;

  public static int STYLE_INDEX_130 = 1;

  public static int STYLE_INDEX_131 = 8;

  public static int STYLE_INDEX_132 = 44;

  public static int STYLE_INDEX_133 = 15;

  public static int STYLE_INDEX_134 = 4;

  public static int STYLE_INDEX_135 = 2;

  public static int STYLE_INDEX_136 = 9;

  public static int STYLE_INDEX_137 = 45;

  public static int STYLE_INDEX_138 = 16;

  public static int STYLE_INDEX_139 = 0;

  public static int STYLE_INDEX_140 = 5;

  public static int STYLE_INDEX_141 = 3;

  public static int STYLE_INDEX_142 = 10;

  public static int STYLE_INDEX_143 = 46;

  public static int STYLE_INDEX_144 = 17;

  public static int STYLE_INDEX_145 = 3;

  public static int STYLE_INDEX_146 = 1;

  public static int STYLE_INDEX_147 = 6;

  /**
   * The value 4 recurs in many fields. Equal positions do not refer to the same entry unless they
   * are read against the same array. For example, STYLEABLE_005[4] is 2130969812 and
   * STYLEABLE_017[4] is 0x01010170.
   */
  public static int STYLE_INDEX_148 = 4;

  public static int STYLE_INDEX_149 = 0;

  public static int STYLE_INDEX_150 = 12;

  public static int STYLE_INDEX_151 = 47;

  public static int STYLE_INDEX_152 = 18;

  public static int STYLE_INDEX_153 = 7;

  public static int STYLE_INDEX_154 = 1;

  public static int STYLE_INDEX_155 = 14;

  public static int STYLE_INDEX_156 = 48;

  public static int STYLE_INDEX_157 = 19;

  public static int STYLE_INDEX_158 = 0;

  public static int STYLE_INDEX_159 = 0;

  public static int STYLE_INDEX_160 = 0;

  public static int STYLE_INDEX_161 = 8;

  public static int STYLE_INDEX_162 = 2;

  public static int STYLE_INDEX_163 = 49;

  public static int STYLE_INDEX_164 = 20;

  public static int STYLE_INDEX_165 = 1;

  public static int STYLE_INDEX_166 = 1;

  public static int STYLE_INDEX_167 = 9;

  public static int STYLE_INDEX_168 = 3;

  public static int STYLE_INDEX_169 = 0;

  public static int STYLE_INDEX_170 = 50;

  public static int STYLE_INDEX_171 = 21;

  public static int STYLE_INDEX_172 = 2;

  public static int STYLE_INDEX_173 = 2;

  public static int STYLE_INDEX_174 = 4;

  public static int STYLE_INDEX_175 = 51;

  public static int STYLE_INDEX_176 = 22;

  public static int STYLE_INDEX_177 = 0;

  public static int STYLE_INDEX_178 = 3;

  public static int STYLE_INDEX_179 = 0;

  public static int STYLE_INDEX_180 = 5;

  public static int STYLE_INDEX_181 = 0;

  public static int STYLE_INDEX_182 = 52;

  public static int STYLE_INDEX_183 = 23;

  public static int STYLE_INDEX_184 = 1;

  public static int STYLE_INDEX_185 = 4;

  public static int STYLE_INDEX_186 = 1;

  public static int STYLE_INDEX_187 = 6;

  public static int STYLE_INDEX_188 = 1;

  public static int STYLE_INDEX_189 = 53;

  public static int STYLE_INDEX_190 = 24;

  public static int STYLE_INDEX_191 = 3;

  public static int STYLE_INDEX_192 = 5;

  public static int STYLE_INDEX_193 = 2;

  public static int STYLE_INDEX_194 = 7;

  public static int STYLE_INDEX_195 = 2;

  public static int STYLE_INDEX_196 = 54;

  public static int STYLE_INDEX_197 = 25;

  public static int STYLE_INDEX_198 = 4;

  public static int STYLE_INDEX_199 = 6;

  /**
   * Position 3 is out of range for the three-entry arrays, such as STYLEABLE_013, 032, 055, 143
   * and the others of that length, whose last position is 2.
   */
  public static int STYLE_INDEX_200 = 3;

  public static int STYLE_INDEX_201 = 8;

  public static int STYLE_INDEX_202 = 3;

  public static int STYLE_INDEX_203 = 55;

  public static int STYLE_INDEX_204 = 26;

  public static int STYLE_INDEX_205 = 5;

  public static int STYLE_INDEX_206 = 4;

  public static int STYLE_INDEX_207 = 9;

  public static int STYLE_INDEX_208 = 4;

  public static int STYLE_INDEX_209 = 56;

  public static int STYLE_INDEX_210 = 6;

  public static int STYLE_INDEX_211 = 0;

  public static int STYLE_INDEX_212 = 5;

  public static int STYLE_INDEX_213 = 5;

  public static int STYLE_INDEX_214 = 57;

  public static int STYLE_INDEX_215 = 1;

  public static int STYLE_INDEX_216 = 7;

  public static int STYLE_INDEX_217 = 1;

  public static int STYLE_INDEX_218 = 6;

  public static int STYLE_INDEX_219 = 0;

  public static int STYLE_INDEX_220 = 6;

  public static int STYLE_INDEX_221 = 58;

  public static int STYLE_INDEX_222 = 2;

  public static int STYLE_INDEX_223 = 8;

  public static int STYLE_INDEX_224 = 2;

  public static int STYLE_INDEX_225 = 7;

  public static int STYLE_INDEX_226 = 1;

  public static int STYLE_INDEX_227 = 2;

  public static int STYLE_INDEX_228 = 7;

  public static int STYLE_INDEX_229 = 59;

  public static int STYLE_INDEX_230 = 3;

  public static int STYLE_INDEX_231 = 9;

  public static int STYLE_INDEX_232 = 3;

  public static int STYLE_INDEX_233 = 11;

  public static int STYLE_INDEX_234 = 2;

  public static int STYLE_INDEX_235 = 3;

  public static int STYLE_INDEX_236 = 8;

  /**
   * Position 60 needs at least 61 entries, which again limits it to the six longest arrays:
   * STYLEABLE_019, 039, 040, 042, 067 and 133.
   */
  public static int STYLE_INDEX_237 = 60;

  public static int STYLE_INDEX_238 = 0;

  public static int STYLE_INDEX_239 = 4;

  public static int STYLE_INDEX_240 = 10;

  public static int STYLE_INDEX_241 = 4;

  public static int STYLE_INDEX_242 = 12;

  public static int STYLE_INDEX_243 = 3;

  public static int STYLE_INDEX_244 = 4;

  public static int STYLE_INDEX_245 = 9;

  public static int STYLE_INDEX_246 = 61;

  public static int STYLE_INDEX_247 = 1;

  public static int STYLE_INDEX_248 = 5;

  public static int STYLE_INDEX_249 = 11;

  public static int STYLE_INDEX_250 = 5;

  public static int STYLE_INDEX_251 = 4;

  public static int STYLE_INDEX_252 = 5;

  public static int STYLE_INDEX_253 = 10;

  /**
   * Position 64 is the start of the highest band of values here. A read such as STYLEABLE_133[64]
   * gives 2130969785, and in the shorter STYLEABLE_067 (76 entries) the position still has eleven
   * slots after it.
   */
  public static int STYLE_INDEX_254 = 64;

  public static int STYLE_INDEX_255 = 2;

  public static int STYLE_INDEX_256 = 6;

  public static int STYLE_INDEX_257 = 12;

  public static int STYLE_INDEX_258 = 6;

  public static int STYLE_INDEX_259 = 0;

  public static int STYLE_INDEX_260 = 6;

  public static int STYLE_INDEX_261 = 11;

  public static int STYLE_INDEX_262 = 65;

  public static int STYLE_INDEX_263 = 3;

  public static int STYLE_INDEX_264 = 7;

  public static int STYLE_INDEX_265 = 13;

  public static int STYLE_INDEX_266 = 7;

  public static int STYLE_INDEX_267 = 1;

  public static int STYLE_INDEX_268 = 0;

  public static int STYLE_INDEX_269 = 12;

  public static int STYLE_INDEX_270 = 66;

  public static int STYLE_INDEX_271 = 4;

  public static int STYLE_INDEX_272 = 8;

  public static int STYLE_INDEX_273 = 14;

  public static int STYLE_INDEX_274 = 8;

  public static int STYLE_INDEX_275 = 2;

  public static int STYLE_INDEX_276 = 1;

  public static int STYLE_INDEX_277 = 13;

  public static int STYLE_INDEX_278 = 67;

  public static int STYLE_INDEX_279 = 5;

  public static int STYLE_INDEX_280 = 9;

  public static int STYLE_INDEX_281 = 15;

  public static int STYLE_INDEX_282 = 9;

  public static int STYLE_INDEX_283 = 3;

  public static int STYLE_INDEX_284 = 2;

  public static int STYLE_INDEX_285 = 14;

  public static int STYLE_INDEX_286 = 68;

  public static int STYLE_INDEX_287 = 6;

  public static int STYLE_INDEX_288 = 16;

  public static int STYLE_INDEX_289 = 0;

  public static int STYLE_INDEX_290 = 10;

  public static int STYLE_INDEX_291 = 4;

  public static int STYLE_INDEX_292 = 3;

  public static int STYLE_INDEX_293 = 0;

  public static int STYLE_INDEX_294 = 15;

  public static int STYLE_INDEX_295 = 69;

  public static int STYLE_INDEX_296 = 7;

  public static int STYLE_INDEX_297 = 17;

  public static int STYLE_INDEX_298 = 1;

  public static int STYLE_INDEX_299 = 11;

  /**
   * Position 6 is the seventh entry. Six-entry arrays such as STYLEABLE_005, 008, 073, 090, 093,
   * 096 and 124 end at position 5, so this value throws for them.
   */
  public static int STYLE_INDEX_300 = 6;

  public static int STYLE_INDEX_301 = 4;

  public static int STYLE_INDEX_302 = 1;

  public static int STYLE_INDEX_303 = 16;

  public static int STYLE_INDEX_304 = 70;

  public static int STYLE_INDEX_305 = 8;

  public static int STYLE_INDEX_306 = 0;

  public static int STYLE_INDEX_307 = 18;

  public static int STYLE_INDEX_308 = 12;

  public static int STYLE_INDEX_309 = 7;

  public static int STYLE_INDEX_310 = 5;

  public static int STYLE_INDEX_311 = 2;

  public static int STYLE_INDEX_312 = 17;

  public static int STYLE_INDEX_313 = 71;

  public static int STYLE_INDEX_314 = 1;

  public static int STYLE_INDEX_315 = 19;

  public static int STYLE_INDEX_316 = 13;

  public static int STYLE_INDEX_317 = 8;

  public static int STYLE_INDEX_318 = 6;

  public static int STYLE_INDEX_319 = 3;

  public static int STYLE_INDEX_320 = 18;

  public static int STYLE_INDEX_321 = 72;

  public static int STYLE_INDEX_322 = 2;

  public static int STYLE_INDEX_323 = 20;

  public static int STYLE_INDEX_324 = 0;

  public static int STYLE_INDEX_325 = 14;

  public static int STYLE_INDEX_326 = 9;

  public static int STYLE_INDEX_327 = 7;

  public static int STYLE_INDEX_328 = 4;

  public static int STYLE_INDEX_329 = 19;

  /**
   * 73 is the largest position held by any field in this class, so it needs an array of at least
   * 74 entries. STYLEABLE_133 has exactly 74, so 73 is its last slot and reads 2130969815.
   * STYLEABLE_067 has 76 entries, and STYLEABLE_019, 039, 040 and 042 are longer still.
   */
  public static int STYLE_INDEX_330 = 73;

  public static int STYLE_INDEX_331 = 0;

  public static int STYLE_INDEX_332 = 21;

  public static int STYLE_INDEX_333 = 15;

  public static int STYLE_INDEX_334 = 10;

  public static int STYLE_INDEX_335 = 8;

  public static int STYLE_INDEX_336 = 5;

  public static int STYLE_INDEX_337 = 20;

  public static int STYLE_INDEX_338 = 1;

  public static int STYLE_INDEX_339 = 0;

  public static int STYLE_INDEX_340 = 22;

  public static int STYLE_INDEX_341 = 16;

  public static int STYLE_INDEX_342 = 9;

  public static int STYLE_INDEX_343 = 6;

  public static int STYLE_INDEX_344 = 21;

  public static int STYLE_INDEX_345 = 0;

  public static int STYLE_INDEX_346 = 2;

  public static int STYLE_INDEX_347 = 1;

  public static int STYLE_INDEX_348 = 23;

  /**
   * Position 19 needs 20 entries. STYLEABLE_062 and STYLEABLE_104 have 19 each and stop one short,
   * while the 21-entry STYLEABLE_063 and STYLEABLE_065 have one slot to spare.
   */
  public static int STYLE_INDEX_349 = 19;

  public static int STYLE_INDEX_350 = 10;

  public static int STYLE_INDEX_351 = 7;

  public static int STYLE_INDEX_352 = 22;

  public static int STYLE_INDEX_353 = 1;

  public static int STYLE_INDEX_354 = 2;

  public static int STYLE_INDEX_355 = 24;

  public static int STYLE_INDEX_356 = 20;

  public static int STYLE_INDEX_357 = 11;

  public static int STYLE_INDEX_358 = 8;

  public static int STYLE_INDEX_359 = 23;

  /**
   * Position 2 is the last slot of any three-entry array. For example, STYLEABLE_143[2] is
   * 0x010100f3 and STYLEABLE_129[2] is 0x0101014f.
   */
  public static int STYLE_INDEX_360 = 2;

  /**
   * 29 decimal entries in ascending order, so valid positions are 0 to 28. Positions 3 to 8 hold
   * the run 2130968987 to 2130968992, which also appears in STYLEABLE_135. Of STYLEABLE_005's six
   * values, only 2130968889 is missing here. Because reads are positional, inserting a value
   * shifts every later position up by one, so any index pointing past the insertion point would
   * then read a different value.
   */
  public static int[] STYLEABLE_001 = new int[]{
    2130968658,
    2130968666,
    2130968667,
    2130968987,
    2130968988,
    2130968989,
    2130968990,
    2130968991,
    2130968992,
    2130969035,
    2130969067,
    2130969068,
    2130969102,
    2130969239,
    2130969247,
    2130969253,
    2130969254,
    2130969258,
    2130969280,
    2130969306,
    2130969438,
    2130969584,
    2130969649,
    2130969668,
    2130969669,
    2130969808,
    2130969812,
    2130969956,
    2130969970
  };

  /**
   * A single entry, so position 0 is the only valid read. The same value, 0x010100b3, is the first
   * entry of STYLEABLE_044, 069 and 102.
   */
  public static int[] STYLEABLE_002 = new int[]{
    0x010100b3
  };

  /**
   * One entry, 0x0101013f. The same value appears inside STYLEABLE_027, 039, 040, 042, 133 and
   * 136, at different positions in each.
   */
  public static int[] STYLEABLE_003 = new int[]{
    0x0101013f
  };

  /**
   * Zero-length but not null, so .length is 0 and a for-each loop over it runs no iterations. Any
   * indexed read throws ArrayIndexOutOfBoundsException.
   */
  public static int[] STYLEABLE_004 = new int[]{
  };

  /**
   * Six ascending decimal entries, positions 0 to 5. Five of them also occur in STYLEABLE_001, but
   * at different positions. For example, 2130969239 is position 3 here and position 13 there.
   */
  public static int[] STYLEABLE_005 = new int[]{
    2130968658,
    2130968666,
    2130968889,
    2130969239,
    2130969812,
    2130969970
  };

  public static int[] STYLEABLE_006 = new int[]{
    2130969136,
    2130969287
  };

  /**
   * Eight entries: one hex-written value at position 0, followed by seven decimal ones. The hex
   * literal is far smaller than the decimals, which keeps the array in ascending order.
   */
  public static int[] STYLEABLE_007 = new int[]{
    0x010100f2,
    2130968734,
    2130968737,
    2130969426,
    2130969427,
    2130969579,
    2130969746,
    2130969754
  };

  /**
   * Six hex-written entries, identical in content and order to STYLEABLE_124. Each `new int[]`
   * expression creates its own array, so writing into one leaves the other unchanged.
   */
  public static int[] STYLEABLE_008 = new int[]{
    0x0101011c,
    0x01010194,
    0x01010195,
    0x01010196,
    0x0101030c,
    0x0101030d
  };

  public static int[] STYLEABLE_009 = new int[]{
    0x010100d0,
    0x01010199
  };

  /**
   * Four entries. Its first value, 0x01010199, is also the last entry of STYLEABLE_009 and the
   * only entry of STYLEABLE_125.
   */
  public static int[] STYLEABLE_010 = new int[]{
    0x01010199,
    0x01010449,
    0x0101044a,
    0x0101044b
  };

  /**
   * Nine entries: three hex then six decimal. Position 3 holds 2130969102, which is the only value
   * of STYLEABLE_047.
   */
  public static int[] STYLEABLE_011 = new int[]{
    0x010100d4,
    0x0101048f,
    0x01010540,
    2130969102,
    2130969137,
    2130969415,
    2130969416,
    2130969417,
    2130969798
  };

  public static int[] STYLEABLE_012 = new int[]{
    2130969789,
    2130969790,
    2130969794,
    2130969795
  };

  public static int[] STYLEABLE_013 = new int[]{
    2130969411,
    2130969412,
    2130969413
  };

  /**
   * Like STYLEABLE_004, this array has no entries. Only its length and iteration can be used
   * safely.
   */
  public static int[] STYLEABLE_014 = new int[]{
  };

  public static int[] STYLEABLE_015 = new int[]{
    0x01010119,
    2130969777,
    2130969953,
    2130969954
  };

  public static int[] STYLEABLE_016 = new int[]{
    0x01010142,
    2130969947,
    2130969948,
    2130969949
  };

  public static int[] STYLEABLE_017 = new int[]{
    0x01010034,
    0x0101016d,
    0x0101016e,
    0x0101016f,
    0x01010170,
    0x01010392,
    0x01010393
  };

  /**
   * 22 entries. The final two, 2130969862 and 2130969917, also close STYLEABLE_131, preceded there
   * by 2130969211 and 2130969220, which sit at positions 16 and 17 here.
   */
  public static int[] STYLEABLE_018 = new int[]{
    0x01010034,
    2130968651,
    2130968652,
    2130968653,
    2130968654,
    2130968655,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969106,
    2130969175,
    2130969211,
    2130969220,
    2130969335,
    2130969419,
    2130969862,
    2130969917
  };

  /**
   * With 127 entries (two hex then 125 decimal), the longest array here, covering positions 0 to
   * 126. Every index field in the class falls inside that range.
   */
  public static int[] STYLEABLE_019 = new int[]{
    0x01010057,
    0x010100ae,
    2130968579,
    2130968580,
    2130968581,
    2130968582,
    2130968583,
    2130968584,
    2130968585,
    2130968586,
    2130968587,
    2130968588,
    2130968589,
    2130968590,
    2130968591,
    2130968593,
    2130968594,
    2130968595,
    2130968596,
    2130968597,
    2130968598,
    2130968599,
    2130968600,
    2130968601,
    2130968602,
    2130968603,
    2130968604,
    2130968605,
    2130968606,
    2130968607,
    2130968608,
    2130968609,
    2130968610,
    2130968611,
    2130968617,
    2130968621,
    2130968622,
    2130968623,
    2130968624,
    2130968649,
    2130968707,
    2130968726,
    2130968727,
    2130968728,
    2130968729,
    2130968730,
    2130968739,
    2130968740,
    2130968835,
    2130968846,
    2130968902,
    2130968903,
    2130968904,
    2130968906,
    2130968907,
    2130968908,
    2130968909,
    2130968934,
    2130968936,
    2130968958,
    2130969002,
    2130969058,
    2130969063,
    2130969064,
    2130969070,
    2130969075,
    2130969093,
    2130969094,
    2130969098,
    2130969099,
    2130969101,
    2130969253,
    2130969273,
    2130969422,
    2130969423,
    2130969424,
    2130969425,
    2130969428,
    2130969429,
    2130969430,
    2130969431,
    2130969432,
    2130969433,
    2130969434,
    2130969435,
    2130969436,
    2130969615,
    2130969616,
    2130969617,
    2130969648,
    2130969650,
    2130969676,
    2130969678,
    2130969679,
    2130969680,
    2130969708,
    2130969713,
    2130969715,
    2130969716,
    2130969765,
    2130969766,
    2130969824,
    2130969885,
    2130969887,
    2130969888,
    2130969889,
    2130969891,
    2130969892,
    2130969893,
    2130969894,
    2130969905,
    2130969906,
    2130969973,
    2130969974,
    2130969977,
    2130969978,
    2130970028,
    2130970043,
    2130970044,
    2130970045,
    2130970046,
    2130970047,
    2130970048,
    2130970049,
    2130970050,
    2130970051,
    2130970052
  };

  /**
   * 27 decimal entries, so positions 0 to 26. Position 26, the last, holds 2130970027.
   */
  public static int[] STYLEABLE_020 = new int[]{
    2130968647,
    2130968659,
    2130968670,
    2130968671,
    2130968672,
    2130968673,
    2130968674,
    2130968676,
    2130968677,
    2130968678,
    2130968679,
    2130968680,
    2130968681,
    2130968682,
    2130968683,
    2130968684,
    2130968685,
    2130968686,
    2130969255,
    2130969256,
    2130969334,
    2130969506,
    2130969511,
    2130969592,
    2130969594,
    2130970026,
    2130970027
  };

  public static int[] STYLEABLE_021 = new int[]{
    0x01010139,
    2130969244,
    2130969281,
    2130969286,
    2130969523,
    2130969737,
    2130969739,
    2130969986,
    2130969989,
    2130969996
  };

  public static int[] STYLEABLE_022 = new int[]{
    2130968619,
    2130968668,
    2130969102,
    2130969155,
    2130969156,
    2130969157,
    2130969158,
    2130969159,
    2130969160,
    2130969161,
    2130969248,
    2130969517,
    2130969583,
    2130969607,
    2130969609,
    2130969610,
    2130969690
  };

  public static int[] STYLEABLE_023 = new int[]{
    0x01010140,
    2130968977,
    2130969300,
    2130969720,
    2130969728
  };

  /**
   * 24 entries: three hex followed by 21 decimal. The adjacent pair 2130969720, 2130969728 sits at
   * positions 21 and 22.
   */
  public static int[] STYLEABLE_024 = new int[]{
    0x0101011f,
    0x01010120,
    0x01010440,
    2130968668,
    2130968693,
    2130968694,
    2130968695,
    2130968696,
    2130968697,
    2130968699,
    2130968700,
    2130968701,
    2130968702,
    2130969231,
    2130969446,
    2130969447,
    2130969448,
    2130969607,
    2130969609,
    2130969610,
    2130969614,
    2130969720,
    2130969728,
    2130969733
  };

  public static int[] STYLEABLE_025 = new int[]{
    2130968628
  };

  public static int[] STYLEABLE_026 = new int[]{
    2130969675,
    2130969731
  };

  /**
   * 13 entries. The first two are hex-written, 0x0101013f and 0x01010140, and the remaining eleven
   * are decimal.
   */
  public static int[] STYLEABLE_027 = new int[]{
    0x0101013f,
    0x01010140,
    2130968756,
    2130968757,
    2130968758,
    2130968762,
    2130968763,
    2130968766,
    2130968993,
    2130968994,
    2130968996,
    2130968997,
    2130968999
  };

  public static int[] STYLEABLE_028 = new int[]{
    2130968768,
    2130968769,
    2130968770,
    2130968771,
    2130968772,
    2130968773,
    2130968774,
    2130968775,
    2130968776,
    2130968777,
    2130968778
  };

  public static int[] STYLEABLE_029 = new int[]{
    0x01010108,
    2130968832,
    2130968833,
    2130968834
  };

  /**
   * 42 entries: seven hex-written values at positions 0 to 6, then 35 decimal ones from position 7
   * to 41. The largest mid-sized array, it is long enough for positions up to 41.
   */
  public static int[] STYLEABLE_030 = new int[]{
    0x01010034,
    0x01010095,
    0x01010098,
    0x010100ab,
    0x0101011f,
    0x0101014f,
    0x010101e5,
    2130968838,
    2130968839,
    2130968843,
    2130968844,
    2130968847,
    2130968848,
    2130968849,
    2130968851,
    2130968852,
    2130968853,
    2130968854,
    2130968855,
    2130968856,
    2130968857,
    2130968862,
    2130968863,
    2130968864,
    2130968866,
    2130968882,
    2130968883,
    2130968884,
    2130968885,
    2130968886,
    2130968887,
    2130968888,
    2130969120,
    2130969245,
    2130969259,
    2130969264,
    2130969693,
    2130969720,
    2130969728,
    2130969742,
    2130969907,
    2130969922
  };

  public static int[] STYLEABLE_031 = new int[]{
    2130968837,
    2130968858,
    2130968859,
    2130968860,
    2130969717,
    2130969755,
    2130969757
  };

  public static int[] STYLEABLE_032 = new int[]{
    2130969282,
    2130969284,
    2130969285
  };

  public static int[] STYLEABLE_033 = new int[]{
    2130968878,
    2130968881
  };

  public static int[] STYLEABLE_034 = new int[]{
    2130968879,
    2130969484,
    2130969718
  };

  /**
   * 24 decimal entries. 2130969956 at position 18 also appears in STYLEABLE_001 (position 27) and
   * STYLEABLE_135.
   */
  public static int[] STYLEABLE_035 = new int[]{
    2130968893,
    2130968894,
    2130968895,
    2130969000,
    2130969139,
    2130969140,
    2130969141,
    2130969142,
    2130969143,
    2130969144,
    2130969145,
    2130969146,
    2130969154,
    2130969222,
    2130969510,
    2130969702,
    2130969704,
    2130969799,
    2130969956,
    2130969958,
    2130969959,
    2130969966,
    2130969969,
    2130969972
  };

  public static int[] STYLEABLE_036 = new int[]{
    2130969349,
    2130969350
  };

  public static int[] STYLEABLE_037 = new int[]{
    0x010101a5,
    0x0101031f,
    0x01010647,
    2130968629,
    2130969330
  };

  public static int[] STYLEABLE_038 = new int[]{
    0x01010107,
    2130968731,
    2130968742,
    2130968743
  };

  /**
   * 124 entries: 27 hex-written values first, then 97 decimal. The long run from 2130969351 to
   * 2130969406 skips 2130969397, a value that appears in STYLEABLE_044. Position 13 is 0x0101031f.
   */
  public static int[] STYLEABLE_039 = new int[]{
    0x010100c4,
    0x010100d0,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103b5,
    0x010103b6,
    0x010103fa,
    0x01010440,
    2130968634,
    2130968637,
    2130968688,
    2130968689,
    2130968690,
    2130968830,
    2130968982,
    2130968983,
    2130969079,
    2130969191,
    2130969192,
    2130969193,
    2130969194,
    2130969195,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969200,
    2130969201,
    2130969202,
    2130969203,
    2130969205,
    2130969206,
    2130969207,
    2130969208,
    2130969209,
    2130969235,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969357,
    2130969358,
    2130969359,
    2130969360,
    2130969361,
    2130969362,
    2130969363,
    2130969364,
    2130969365,
    2130969366,
    2130969367,
    2130969368,
    2130969369,
    2130969370,
    2130969371,
    2130969372,
    2130969373,
    2130969374,
    2130969375,
    2130969376,
    2130969377,
    2130969378,
    2130969379,
    2130969380,
    2130969381,
    2130969382,
    2130969383,
    2130969384,
    2130969385,
    2130969386,
    2130969387,
    2130969388,
    2130969389,
    2130969390,
    2130969391,
    2130969392,
    2130969393,
    2130969394,
    2130969395,
    2130969396,
    2130969398,
    2130969399,
    2130969400,
    2130969401,
    2130969402,
    2130969403,
    2130969404,
    2130969405,
    2130969406,
    2130969409,
    2130969414,
    2130969573,
    2130969574,
    2130969623,
    2130969635,
    2130969641,
    2130969670,
    2130969671,
    2130969672,
    2130969999,
    2130970001,
    2130970003,
    2130970033
  };

  /**
   * 115 entries that share much of the long decimal run with STYLEABLE_039 and STYLEABLE_042. Its
   * hex block has a different length, however, so the same value sits at different positions.
   */
  public static int[] STYLEABLE_040 = new int[]{
    0x010100c4,
    0x010100d5,
    0x010100d6,
    0x010100d7,
    0x010100d8,
    0x010100d9,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f6,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x010103b3,
    0x010103b4,
    0x010103b5,
    0x010103b6,
    0x01010440,
    0x0101053b,
    0x0101053c,
    2130968688,
    2130968689,
    2130968690,
    2130968830,
    2130968870,
    2130968871,
    2130968872,
    2130968873,
    2130968874,
    2130968979,
    2130968982,
    2130968983,
    2130969191,
    2130969192,
    2130969193,
    2130969194,
    2130969195,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969200,
    2130969201,
    2130969202,
    2130969203,
    2130969205,
    2130969206,
    2130969207,
    2130969208,
    2130969209,
    2130969235,
    2130969343,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969357,
    2130969358,
    2130969359,
    2130969360,
    2130969361,
    2130969362,
    2130969363,
    2130969364,
    2130969365,
    2130969366,
    2130969367,
    2130969368,
    2130969369,
    2130969370,
    2130969371,
    2130969372,
    2130969373,
    2130969374,
    2130969375,
    2130969376,
    2130969377,
    2130969378,
    2130969379,
    2130969380,
    2130969381,
    2130969382,
    2130969383,
    2130969384,
    2130969385,
    2130969386,
    2130969387,
    2130969388,
    2130969389,
    2130969390,
    2130969391,
    2130969392,
    2130969393,
    2130969394,
    2130969395,
    2130969396,
    2130969398,
    2130969399,
    2130969400,
    2130969401,
    2130969402,
    2130969403,
    2130969404,
    2130969405,
    2130969406,
    2130969409,
    2130969410,
    2130969414
  };

  public static int[] STYLEABLE_041 = new int[]{
    2130968985,
    2130969640
  };

  /**
   * 122 entries, close to STYLEABLE_039 but not aligned with it. Position 13 is 0x010101b5, a
   * value missing from STYLEABLE_039, so every later position is shifted. The run also lacks
   * 2130969369 and 2130969392. Indexes computed for one of these arrays cannot be reused for the
   * other.
   */
  public static int[] STYLEABLE_042 = new int[]{
    0x010100c4,
    0x010100d0,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x010101b5,
    0x010101b6,
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103b5,
    0x010103b6,
    0x010103fa,
    0x01010440,
    2130968634,
    2130968637,
    2130968688,
    2130968689,
    2130968690,
    2130968830,
    2130968978,
    2130968982,
    2130968983,
    2130969056,
    2130969079,
    2130969191,
    2130969192,
    2130969193,
    2130969194,
    2130969195,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969200,
    2130969201,
    2130969202,
    2130969203,
    2130969205,
    2130969206,
    2130969207,
    2130969208,
    2130969209,
    2130969235,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969357,
    2130969358,
    2130969359,
    2130969360,
    2130969361,
    2130969362,
    2130969363,
    2130969364,
    2130969365,
    2130969366,
    2130969367,
    2130969368,
    2130969370,
    2130969371,
    2130969372,
    2130969373,
    2130969374,
    2130969375,
    2130969376,
    2130969377,
    2130969378,
    2130969379,
    2130969380,
    2130969381,
    2130969382,
    2130969383,
    2130969384,
    2130969385,
    2130969386,
    2130969387,
    2130969388,
    2130969389,
    2130969390,
    2130969391,
    2130969393,
    2130969394,
    2130969395,
    2130969396,
    2130969398,
    2130969399,
    2130969400,
    2130969401,
    2130969402,
    2130969403,
    2130969404,
    2130969405,
    2130969406,
    2130969409,
    2130969414,
    2130969573,
    2130969574,
    2130969623,
    2130969635,
    2130969641,
    2130969672,
    2130970001,
    2130970003
  };

  public static int[] STYLEABLE_043 = new int[]{
    2130969329,
    2130969797
  };

  /**
   * Seven entries. It begins with 0x010100b3, the only value of STYLEABLE_002, and holds
   * 2130969397 at position 4.
   */
  public static int[] STYLEABLE_044 = new int[]{
    0x010100b3,
    2130969346,
    2130969347,
    2130969348,
    2130969397,
    2130969407,
    2130969408
  };

  public static int[] STYLEABLE_045 = new int[]{
    2130968646,
    2130969029,
    2130969030,
    2130969031,
    2130969032,
    2130969033,
    2130969034,
    2130969036,
    2130969037,
    2130969038,
    2130969519
  };

  public static int[] STYLEABLE_046 = new int[]{
    2130968644,
    2130968645,
    2130968687,
    2130968901,
    2130969084,
    2130969230,
    2130969764,
    2130969928
  };

  /**
   * The single value 2130969102 also occurs in STYLEABLE_001 (at position 12), 011, 022, 048, 050,
   * 075, 100, 102, 114 and 121.
   */
  public static int[] STYLEABLE_047 = new int[]{
    2130969102
  };

  public static int[] STYLEABLE_048 = new int[]{
    2130968892,
    2130969102,
    2130969147,
    2130969148,
    2130969245,
    2130969742,
    2130969747
  };

  /**
   * Two entries. The first of them is the only entry of STYLEABLE_051.
   */
  public static int[] STYLEABLE_049 = new int[]{
    2130968691,
    2130968692
  };

  public static int[] STYLEABLE_050 = new int[]{
    0x0101000e,
    2130968668,
    2130968669,
    2130968706,
    2130969102,
    2130969120,
    2130969162,
    2130969163,
    2130969245,
    2130969257,
    2130969509,
    2130969666,
    2130969693,
    2130969720,
    2130969728,
    2130969742,
    2130970020
  };

  /**
   * One entry, equal to position 0 of STYLEABLE_049. Only index 0 is valid here.
   */
  public static int[] STYLEABLE_051 = new int[]{
    2130968691
  };

  public static int[] STYLEABLE_052 = new int[]{
    2130969317,
    2130969420
  };

  public static int[] STYLEABLE_053 = new int[]{
    2130969212,
    2130969213,
    2130969214,
    2130969215,
    2130969216,
    2130969217,
    2130969218
  };

  public static int[] STYLEABLE_054 = new int[]{
    0x01010532,
    0x01010533,
    0x0101053f,
    0x0101056f,
    0x01010570,
    2130969210,
    2130969219,
    2130969220,
    2130969221,
    2130970008
  };

  public static int[] STYLEABLE_055 = new int[]{
    0x01010109,
    0x01010200,
    2130969224
  };

  /**
   * Three entries. STYLEABLE_057 holds the first and third of them, so 0x010100d1 is position 2
   * here but position 1 there.
   */
  public static int[] STYLEABLE_056 = new int[]{
    0x01010003,
    0x010100d0,
    0x010100d1
  };

  public static int[] STYLEABLE_057 = new int[]{
    0x01010003,
    0x010100d1
  };

  /**
   * Twelve entries, all hex-written and ascending from 0x0101019d to 0x01010513.
   */
  public static int[] STYLEABLE_058 = new int[]{
    0x0101019d,
    0x0101019e,
    0x010101a1,
    0x010101a2,
    0x010101a3,
    0x010101a4,
    0x01010201,
    0x0101020b,
    0x01010510,
    0x01010511,
    0x01010512,
    0x01010513
  };

  public static int[] STYLEABLE_059 = new int[]{
    0x010101a5,
    0x01010514
  };

  public static int[] STYLEABLE_060 = new int[]{
    2130968631,
    2130968703,
    2130968725,
    2130969001,
    2130969024,
    2130969274,
    2130969275,
    2130969276,
    2130969277,
    2130969605,
    2130969695,
    2130969696,
    2130969698,
    2130970035
  };

  public static int[] STYLEABLE_061 = new int[]{
    2130969446,
    2130969447,
    2130969448,
    2130969607,
    2130969609,
    2130969610,
    2130969612,
    2130969614
  };

  /**
   * 19 entries: twelve hex then seven decimal. Every value of STYLEABLE_137 is here, shifted up
   * one position because of the leading 0x0101031f.
   */
  public static int[] STYLEABLE_062 = new int[]{
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    2130969028,
    2130969228,
    2130969573,
    2130969575,
    2130969999,
    2130970001,
    2130970003
  };

  /**
   * 21 entries. Positions 0 to 15 match STYLEABLE_065 exactly, but from position 16 they diverge:
   * here position 16 is 2130970037, while STYLEABLE_065 has 2130970036 there.
   */
  public static int[] STYLEABLE_063 = new int[]{
    0x0101031f,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    2130969028,
    2130969228,
    2130969573,
    2130969575,
    2130970001,
    2130970003,
    2130970037,
    2130970038,
    2130970039,
    2130970040,
    2130970041
  };

  public static int[] STYLEABLE_064 = new int[]{
    2130969028,
    2130969079,
    2130969228,
    2130969327,
    2130969575,
    2130969623,
    2130969629,
    2130969630,
    2130969631,
    2130969632,
    2130969758,
    2130970001
  };

  /**
   * Shares its first 16 entries with STYLEABLE_063. Its tail runs from 2130970036 to 2130970040,
   * one lower than STYLEABLE_063's tail.
   */
  public static int[] STYLEABLE_065 = new int[]{
    0x0101031f,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    2130969028,
    2130969228,
    2130969573,
    2130969575,
    2130970001,
    2130970003,
    2130970036,
    2130970037,
    2130970038,
    2130970039,
    2130970040
  };

  /**
   * 13 decimal entries. The values 2130969228 and 2130969575 at positions 0 and 1 also appear in
   * STYLEABLE_062, 063, 064 and 065.
   */
  public static int[] STYLEABLE_066 = new int[]{
    2130969228,
    2130969575,
    2130969576,
    2130969577,
    2130969595,
    2130969597,
    2130969598,
    2130970005,
    2130970006,
    2130970007,
    2130970030,
    2130970031,
    2130970032
  };

  /**
   * 76 entries: nine hex then 67 decimal, so positions 0 to 75. It is long enough for every index
   * value held in this class, including the largest, 73.
   */
  public static int[] STYLEABLE_067 = new int[]{
    0x010100c4,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x010103b5,
    0x010103b6,
    2130968688,
    2130968689,
    2130968690,
    2130968830,
    2130968982,
    2130968983,
    2130969235,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969357,
    2130969358,
    2130969359,
    2130969360,
    2130969361,
    2130969362,
    2130969363,
    2130969364,
    2130969365,
    2130969366,
    2130969367,
    2130969368,
    2130969369,
    2130969370,
    2130969371,
    2130969372,
    2130969373,
    2130969374,
    2130969375,
    2130969376,
    2130969377,
    2130969378,
    2130969379,
    2130969380,
    2130969381,
    2130969382,
    2130969383,
    2130969384,
    2130969386,
    2130969387,
    2130969388,
    2130969389,
    2130969390,
    2130969391,
    2130969392,
    2130969393,
    2130969394,
    2130969395,
    2130969396,
    2130969398,
    2130969399,
    2130969400,
    2130969401,
    2130969402,
    2130969403,
    2130969404,
    2130969405,
    2130969406,
    2130969409,
    2130969414,
    2130969507,
    2130969513,
    2130969522,
    2130969526
  };

  /**
   * Nine entries. Its second value, 0x010100c4, is the only entry of STYLEABLE_142 and the first
   * entry of STYLEABLE_039, 040, 042 and 067.
   */
  public static int[] STYLEABLE_068 = new int[]{
    0x010100af,
    0x010100c4,
    0x01010126,
    0x01010127,
    0x01010128,
    2130969068,
    2130969073,
    2130969515,
    2130969740
  };

  public static int[] STYLEABLE_069 = new int[]{
    0x010100b3,
    0x010100f4,
    0x010100f5,
    0x01010181
  };

  public static int[] STYLEABLE_070 = new int[]{
    2130969279,
    2130969283,
    2130969995
  };

  public static int[] STYLEABLE_071 = new int[]{
    0x010102ac,
    0x010102ad
  };

  /**
   * Five decimal entries. The last one, 2130968668, recurs in many other arrays, such as
   * STYLEABLE_022, 024 and 050.
   */
  public static int[] STYLEABLE_072 = new int[]{
    2130968661,
    2130968662,
    2130968663,
    2130968664,
    2130968668
  };

  public static int[] STYLEABLE_073 = new int[]{
    2130969456,
    2130969457,
    2130969458,
    2130969459,
    2130969460,
    2130969461
  };

  public static int[] STYLEABLE_074 = new int[]{
    0x01010220,
    0x0101048c,
    2130969092,
    2130969750,
    2130969751,
    2130969752,
    2130969753
  };

  /**
   * 22 entries, so position 21 is the last and holds 2130969971. The first six are hex-written.
   */
  public static int[] STYLEABLE_075 = new int[]{
    0x010100d4,
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    0x010101e5,
    2130968668,
    2130968669,
    2130969010,
    2130969102,
    2130969258,
    2130969260,
    2130969261,
    2130969262,
    2130969265,
    2130969266,
    2130969693,
    2130969720,
    2130969728,
    2130969800,
    2130969801,
    2130969971
  };

  public static int[] STYLEABLE_076 = new int[]{
    0x0101000e,
    2130968836,
    2130969717,
    2130969757
  };

  public static int[] STYLEABLE_077 = new int[]{
    0x0101020d,
    2130968668,
    2130969042,
    2130969043,
    2130969044,
    2130969045,
    2130969590,
    2130969677,
    2130970054,
    2130970055,
    2130970056
  };

  /**
   * Ten entries: four hex values followed by six decimal ones. The last, 2130969324, also appears
   * in STYLEABLE_100 and STYLEABLE_102.
   */
  public static int[] STYLEABLE_078 = new int[]{
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    2130969298,
    2130969310,
    2130969311,
    2130969318,
    2130969319,
    2130969324
  };

  public static int[] STYLEABLE_079 = new int[]{
    0x010101e5,
    2130968759,
    2130968838,
    2130968840,
    2130968841,
    2130968842,
    2130968843,
    2130969693,
    2130969720,
    2130969728,
    2130969791,
    2130969800,
    2130969801
  };

  /**
   * Eleven entries. 2130968742 and 2130970022 appear in it, and together they form all of
   * STYLEABLE_083.
   */
  public static int[] STYLEABLE_080 = new int[]{
    0x01010107,
    2130968731,
    2130968733,
    2130968735,
    2130968736,
    2130968742,
    2130968829,
    2130968845,
    2130969125,
    2130969132,
    2130970022
  };

  public static int[] STYLEABLE_081 = new int[]{
    2130969792,
    2130969793
  };

  public static int[] STYLEABLE_082 = new int[]{
    2130969069,
    2130969071,
    2130969072,
    2130969074,
    2130969336
  };

  public static int[] STYLEABLE_083 = new int[]{
    2130968742,
    2130970022
  };

  /**
   * Two entries, a pair that also sits side by side in STYLEABLE_023, 024, 030, 050, 075, 079,
   * 101, 102, 117, 118, 121 and 133.
   */
  public static int[] STYLEABLE_084 = new int[]{
    2130969720,
    2130969728
  };

  public static int[] STYLEABLE_085 = new int[]{
    2130969932,
    2130969933,
    2130969934,
    2130969935,
    2130969990,
    2130969991,
    2130969992
  };

  /**
   * Three entries. Its last two match STYLEABLE_087, so the two arrays differ only at position 0.
   */
  public static int[] STYLEABLE_086 = new int[]{
    0x010104b6,
    0x0101057f,
    2130969419
  };

  /**
   * Same layout as STYLEABLE_086 except position 0, which holds 0x01010034 here.
   */
  public static int[] STYLEABLE_087 = new int[]{
    0x01010034,
    0x0101057f,
    2130969419
  };

  public static int[] STYLEABLE_088 = new int[]{
    2130968668,
    2130968880,
    2130969328
  };

  public static int[] STYLEABLE_089 = new int[]{
    2130969439,
    2130969441,
    2130969583,
    2130969809,
    2130969957
  };

  public static int[] STYLEABLE_090 = new int[]{
    0x0101000e,
    0x010100d0,
    0x01010194,
    0x010101de,
    0x010101df,
    0x010101e0
  };

  /**
   * 23 entries. Thirteen hex-written values come first, then ten decimal ones, so the decimal
   * block starts at position 13.
   */
  public static int[] STYLEABLE_091 = new int[]{
    0x01010002,
    0x0101000e,
    0x010100d0,
    0x01010106,
    0x01010194,
    0x010101de,
    0x010101df,
    0x010101e1,
    0x010101e2,
    0x010101e3,
    0x010101e4,
    0x010101e5,
    0x0101026f,
    2130968592,
    2130968612,
    2130968614,
    2130968630,
    2130968986,
    2130969265,
    2130969266,
    2130969593,
    2130969738,
    2130969980
  };

  public static int[] STYLEABLE_092 = new int[]{
    0x010100ae,
    0x0101012c,
    0x0101012d,
    0x0101012e,
    0x0101012f,
    0x01010130,
    0x01010131,
    2130969665,
    2130969802
  };

  public static int[] STYLEABLE_093 = new int[]{
    2130969527,
    2130969528,
    2130969529,
    2130969530,
    2130969531,
    2130969532
  };

  public static int[] STYLEABLE_094 = new int[]{
    2130968634,
    2130968637,
    2130969079,
    2130969572,
    2130969574,
    2130969623,
    2130969670,
    2130969671,
    2130969672,
    2130970001
  };

  public static int[] STYLEABLE_095 = new int[]{
    2130969596,
    2130969599
  };

  public static int[] STYLEABLE_096 = new int[]{
    2130968641,
    2130969025,
    2130969343,
    2130969533,
    2130969573,
    2130969743
  };

  public static int[] STYLEABLE_097 = new int[]{
    2130969046,
    2130969344
  };

  public static int[] STYLEABLE_098 = new int[]{
    2130969859,
    2130969860,
    2130969861
  };

  public static int[] STYLEABLE_099 = new int[]{
    0x01010155,
    0x01010159,
    0x010101a5,
    2130969445,
    2130969720
  };

  /**
   * 16 decimal entries, so position 15 (2130969516) is the last valid read.
   */
  public static int[] STYLEABLE_100 = new int[]{
    2130968615,
    2130968668,
    2130969102,
    2130969296,
    2130969297,
    2130969302,
    2130969303,
    2130969307,
    2130969308,
    2130969309,
    2130969321,
    2130969322,
    2130969323,
    2130969324,
    2130969333,
    2130969516
  };

  public static int[] STYLEABLE_101 = new int[]{
    2130969238,
    2130969305,
    2130969518,
    2130969607,
    2130969612,
    2130969614,
    2130969720,
    2130969728
  };

  /**
   * 36 entries: four hex then 32 decimal, covering positions 0 to 35. Position 35 holds
   * 2130969981.
   */
  public static int[] STYLEABLE_102 = new int[]{
    0x010100b3,
    0x010100d4,
    0x010100dd,
    0x0101011f,
    2130968709,
    2130969071,
    2130969072,
    2130969090,
    2130969102,
    2130969238,
    2130969297,
    2130969299,
    2130969301,
    2130969302,
    2130969303,
    2130969304,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969315,
    2130969316,
    2130969320,
    2130969322,
    2130969324,
    2130969325,
    2130969516,
    2130969720,
    2130969728,
    2130969803,
    2130969804,
    2130969805,
    2130969806,
    2130969981
  };

  public static int[] STYLEABLE_103 = new int[]{
    2130968877,
    2130969857
  };

  /**
   * 19 decimal entries, one short of holding position 19.
   */
  public static int[] STYLEABLE_104 = new int[]{
    2130968648,
    2130969076,
    2130969077,
    2130969078,
    2130969418,
    2130969503,
    2130969512,
    2130969578,
    2130969588,
    2130969601,
    2130969694,
    2130969772,
    2130969773,
    2130969774,
    2130969775,
    2130969776,
    2130969982,
    2130969983,
    2130969984
  };

  public static int[] STYLEABLE_105 = new int[]{
    0x01010176,
    0x010102c9,
    2130969604
  };

  public static int[] STYLEABLE_106 = new int[]{
    2130969788
  };

  public static int[] STYLEABLE_107 = new int[]{
    0x010100dc,
    0x0101031f,
    2130969385,
    2130969573,
    2130970033
  };

  /**
   * Its single value, 2130969484, is also position 1 of STYLEABLE_034.
   */
  public static int[] STYLEABLE_108 = new int[]{
    2130969484
  };

  public static int[] STYLEABLE_109 = new int[]{
    2130969524,
    2130970025
  };

  public static int[] STYLEABLE_110 = new int[]{
    2130969606,
    2130969613
  };

  /**
   * Twelve entries. It begins with 0x010100c4, like several of the larger arrays, and ends with
   * 2130969778.
   */
  public static int[] STYLEABLE_111 = new int[]{
    0x010100c4,
    0x010100eb,
    0x010100f1,
    2130969164,
    2130969165,
    2130969166,
    2130969167,
    2130969168,
    2130969345,
    2130969692,
    2130969763,
    2130969778
  };

  public static int[] STYLEABLE_112 = new int[]{
    2130969289
  };

  public static int[] STYLEABLE_113 = new int[]{
    2130968698
  };

  public static int[] STYLEABLE_114 = new int[]{
    0x01010034,
    0x0101014f,
    0x01010150,
    2130968668,
    2130969047,
    2130969050,
    2130969102,
    2130969223,
    2130969246,
    2130969583,
    2130969800,
    2130969801,
    2130969955
  };

  /**
   * 29 entries: seven hex then 22 decimal. Position 28 holds 2130970034.
   */
  public static int[] STYLEABLE_115 = new int[]{
    0x01010034,
    0x010100da,
    0x0101011f,
    0x0101014f,
    0x01010150,
    0x01010220,
    0x01010264,
    2130968635,
    2130968636,
    2130968650,
    2130968657,
    2130968668,
    2130968882,
    2130968975,
    2130969049,
    2130969233,
    2130969238,
    2130969246,
    2130969267,
    2130969342,
    2130969673,
    2130969674,
    2130969705,
    2130969706,
    2130969707,
    2130969807,
    2130969816,
    2130970021,
    2130970034
  };

  public static int[] STYLEABLE_116 = new int[]{
    2130969005,
    2130969006,
    2130969007,
    2130969008,
    2130969009,
    2130969011,
    2130969012,
    2130969013,
    2130969014,
    2130969015
  };

  public static int[] STYLEABLE_117 = new int[]{
    2130968993,
    2130968994,
    2130968995,
    2130968996,
    2130968997,
    2130968998,
    2130968999,
    2130969720,
    2130969728,
    2130969800,
    2130969801
  };

  public static int[] STYLEABLE_118 = new int[]{
    0x0101011f,
    0x01010120,
    0x01010440,
    2130968668,
    2130968693,
    2130969004,
    2130969720,
    2130969728
  };

  /**
   * 30 entries, so position 29 is the last and reads 2130969995. Five hex-written values lead.
   */
  public static int[] STYLEABLE_119 = new int[]{
    0x0101000e,
    0x01010024,
    0x01010146,
    0x010102de,
    0x010102df,
    2130969236,
    2130969237,
    2130969331,
    2130969332,
    2130969525,
    2130969929,
    2130969930,
    2130969931,
    2130969936,
    2130969937,
    2130969938,
    2130969942,
    2130969943,
    2130969944,
    2130969945,
    2130969946,
    2130969950,
    2130969951,
    2130969952,
    2130969986,
    2130969987,
    2130969988,
    2130969993,
    2130969994,
    2130969995
  };

  public static int[] STYLEABLE_120 = new int[]{
    2130969760,
    2130969761,
    2130969762
  };

  public static int[] STYLEABLE_121 = new int[]{
    0x0101011f,
    2130968613,
    2130968638,
    2130968665,
    2130968668,
    2130968669,
    2130969102,
    2130969504,
    2130969720,
    2130969728
  };

  public static int[] STYLEABLE_122 = new int[]{
    0x010100b2,
    0x01010176,
    0x0101017b,
    0x01010262,
    2130969649
  };

  public static int[] STYLEABLE_123 = new int[]{
    0x010100d0,
    2130968984
  };

  /**
   * Same six values, in the same order, as STYLEABLE_008, but a distinct array object.
   */
  public static int[] STYLEABLE_124 = new int[]{
    0x0101011c,
    0x01010194,
    0x01010195,
    0x01010196,
    0x0101030c,
    0x0101030d
  };

  /**
   * One entry, 0x01010199, which also opens STYLEABLE_010.
   */
  public static int[] STYLEABLE_125 = new int[]{
    0x01010199
  };

  public static int[] STYLEABLE_126 = new int[]{
    2130969051
  };

  public static int[] STYLEABLE_127 = new int[]{
    0x01010124,
    0x01010125,
    0x01010142,
    2130969745,
    2130969771,
    2130969820,
    2130969821,
    2130969825,
    2130969939,
    2130969940,
    2130969941,
    2130969985,
    2130969997,
    2130969998
  };

  /**
   * The single value 2130970022 is also the last entry of STYLEABLE_080 and STYLEABLE_083.
   */
  public static int[] STYLEABLE_128 = new int[]{
    2130970022
  };

  public static int[] STYLEABLE_129 = new int[]{
    0x01010002,
    0x010100f2,
    0x0101014f
  };

  /**
   * 27 decimal entries, all close together. The ascending run skips 2130969850 and 2130969853.
   */
  public static int[] STYLEABLE_130 = new int[]{
    2130969828,
    2130969829,
    2130969830,
    2130969831,
    2130969832,
    2130969833,
    2130969834,
    2130969835,
    2130969836,
    2130969837,
    2130969838,
    2130969839,
    2130969840,
    2130969841,
    2130969842,
    2130969843,
    2130969844,
    2130969845,
    2130969846,
    2130969847,
    2130969848,
    2130969849,
    2130969851,
    2130969852,
    2130969854,
    2130969855,
    2130969856
  };

  /**
   * 16 entries: twelve hex-written values, then the four decimals that also close STYLEABLE_018.
   */
  public static int[] STYLEABLE_131 = new int[]{
    0x01010095,
    0x01010096,
    0x01010097,
    0x01010098,
    0x0101009a,
    0x0101009b,
    0x01010161,
    0x01010162,
    0x01010163,
    0x01010164,
    0x010103ac,
    0x01010585,
    2130969211,
    2130969220,
    2130969862,
    2130969917
  };

  public static int[] STYLEABLE_132 = new int[]{
    2130969912
  };

  /**
   * 74 entries: seven hex then 67 decimal. Position 73, the largest index value in this class, is
   * its last slot and reads 2130969815.
   */
  public static int[] STYLEABLE_133 = new int[]{
    0x0101000e,
    0x0101009a,
    0x0101011f,
    0x0101013f,
    0x01010150,
    0x01010157,
    0x0101015a,
    2130968714,
    2130968715,
    2130968716,
    2130968717,
    2130968718,
    2130968719,
    2130968720,
    2130968721,
    2130968722,
    2130968723,
    2130968724,
    2130969016,
    2130969017,
    2130969018,
    2130969019,
    2130969020,
    2130969021,
    2130969026,
    2130969027,
    2130969110,
    2130969111,
    2130969112,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969126,
    2130969127,
    2130969128,
    2130969129,
    2130969130,
    2130969131,
    2130969133,
    2130969134,
    2130969138,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969618,
    2130969619,
    2130969620,
    2130969621,
    2130969622,
    2130969637,
    2130969638,
    2130969639,
    2130969662,
    2130969663,
    2130969664,
    2130969720,
    2130969728,
    2130969781,
    2130969782,
    2130969783,
    2130969784,
    2130969785,
    2130969786,
    2130969787,
    2130969813,
    2130969814,
    2130969815
  };

  public static int[] STYLEABLE_134 = new int[]{
    0x01010034,
    2130969118,
    2130969119
  };

  /**
   * 30 entries. Positions 5 to 10 hold the run 2130968987 to 2130968992, which sits at positions 3
   * to 8 in STYLEABLE_001.
   */
  public static int[] STYLEABLE_135 = new int[]{
    0x010100af,
    0x01010140,
    2130968732,
    2130968890,
    2130968891,
    2130968987,
    2130968988,
    2130968989,
    2130968990,
    2130968991,
    2130968992,
    2130969438,
    2130969440,
    2130969505,
    2130969516,
    2130969581,
    2130969582,
    2130969649,
    2130969808,
    2130969810,
    2130969811,
    2130969956,
    2130969960,
    2130969961,
    2130969962,
    2130969963,
    2130969964,
    2130969965,
    2130969967,
    2130969968
  };

  public static int[] STYLEABLE_136 = new int[]{
    0x01010034,
    0x01010098,
    0x010100d5,
    0x010100f6,
    0x0101013f,
    0x01010140,
    0x0101014f,
    2130968668,
    2130969741
  };

  /**
   * Twelve entries, each of which also appears in STYLEABLE_062, one position higher there. For
   * example, 0x01010320 is position 0 here and position 1 in STYLEABLE_062.
   */
  public static int[] STYLEABLE_137 = new int[]{
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    2130969999
  };

  public static int[] STYLEABLE_138 = new int[]{
    0x010100d0,
    2130968656,
    2130968980,
    2130968981,
    2130969096,
    2130969344,
    2130969570,
    2130969623,
    2130969779,
    2130970000,
    2130970002
  };

  public static int[] STYLEABLE_139 = new int[]{
    2130968984,
    2130969686,
    2130969687,
    2130969688,
    2130969689
  };

  public static int[] STYLEABLE_140 = new int[]{
    0x01010000,
    0x010100da,
    2130969608,
    2130969611,
    2130969927
  };

  public static int[] STYLEABLE_141 = new int[]{
    0x010100d4,
    2130968668,
    2130968669
  };

  public static int[] STYLEABLE_142 = new int[]{
    0x010100c4
  };

  /**
   * Three entries, positions 0 to 2. 0x010100d0 also appears in STYLEABLE_009, 056, 090, 123 and
   * 138, at differing positions.
   */
  public static int[] STYLEABLE_143 = new int[]{
    0x010100d0,
    0x010100f2,
    0x010100f3
  };
}
