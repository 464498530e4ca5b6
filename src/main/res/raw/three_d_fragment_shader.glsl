// A red and cyan anaglyph: red is read redOffset to the right, green and blue gbOffset to the
// right, both as fractions of the width (ThreeDFilter sets them).
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float redOffset;
uniform float gbOffset;

void main()
{
    vec4 red = texture2D(inputImageTexture, textureCoordinate + vec2(redOffset, 0.0));
    vec4 cyan = texture2D(inputImageTexture, textureCoordinate + vec2(gbOffset, 0.0));
    gl_FragColor = vec4(red.r, cyan.g, cyan.b, cyan.a);
}
