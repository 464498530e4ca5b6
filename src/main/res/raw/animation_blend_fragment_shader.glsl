// AnimationBlendFilter's sprites: each sprite's colour multiplied by the colour image
// (animation_color_multiply_red) on inputImageTexture2.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * texture2D(inputImageTexture2, textureCoordinate);
}
