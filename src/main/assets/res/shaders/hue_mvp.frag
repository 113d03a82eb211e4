#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// The tint: the texture's brightness is shown in this colour.
uniform vec3 u_rgb;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    float brightness = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(color.rgb, u_rgb * brightness * 1.6, 0.7), color.a);
}
