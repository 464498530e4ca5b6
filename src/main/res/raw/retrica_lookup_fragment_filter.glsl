// Maps each colour through a 512x512 lookup table of 8x8 tiles, each 64x64: blue picks the
// tile (two neighbouring tiles, blended), red and green the place inside it.
precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;

highp vec2 lookupPosition(highp float tile, highp vec4 color)
{
    highp float row = floor(tile / 8.0);
    highp float column = tile - row * 8.0;
    return vec2(column * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.r,
                row * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.g);
}

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;
    lowp vec4 lower = texture2D(inputImageTexture2, lookupPosition(floor(blue), color));
    lowp vec4 upper = texture2D(inputImageTexture2, lookupPosition(ceil(blue), color));
    lowp vec4 mapped = mix(lower, upper, fract(blue));
    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);
}
