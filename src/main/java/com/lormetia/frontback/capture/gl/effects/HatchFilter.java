/*
 * Renders the input as a cross-hatched drawing in one fragment pass. The shader measures
 * brightness gradients along three stroke directions around each pixel and darkens the pixel as
 * those gradients add up. It tints the result with a brightened, gradient-weighted mix of nearby
 * colour and lowers the red channel most along a faint grid. No uniform besides the input texture
 * is used, so the class only supplies the two shader sources.
 */
package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class HatchFilter extends GPUImageFilter {
    /**
     * Positions use a 720-unit grid: main multiplies texture coordinates by 720 and getCol divides
     * by 720 again, so offsets such as the 0.4 gradient step and the stroke lengths are in those
     * units. getCol fades to transparent white within 0.05 outside the 0..1 range. It pulls pixels
     * whose green exceeds the mean of red and blue toward grey 0.7, and caps every channel at 0.7.
     * getVal is the rgb mean of getCol, and getGrad is a central difference of getVal.
     */
    public HatchFilter() {
        // main loops over 3 directions at 2π/3·(i+0.8) radians (about 96°, 216° and 336°), taking
        // 8 steps along each direction on both sides, for 48 gradient samples per pixel. Each
        // sample adds its gradient along the direction minus half its cross component, clamped to
        // 0..0.05 and scaled by 1-j/8. That sum is halved, inverted and cubed, so a total of 0.4
        // gives (1-0.2)^3 = 0.512. The colour is the fact2-weighted mean of brightened samples,
        // and karo dims red most where sin(pos·0.1) is near zero.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "precision highp float;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " vec4 getCol(vec2 pos)\n" +
                "{\n" +
                "    // take aspect ratio into account\n" +
                "    vec2 uv = pos/720.;\n" +
                "    vec4 c1=texture2D(inputImageTexture,uv);\n" +
                "    vec4 e=smoothstep(vec4(-0.05),vec4(-0.0),vec4(uv,vec2(1)-uv));\n" +
                "    c1=mix(vec4(1,1,1,0),c1,e.x*e.y*e.z*e.w);\n" +
                "    float d=clamp(dot(c1.xyz,vec3(-.5,1.,-.5)),0.0,1.0);\n" +
                "    vec4 c2=vec4(.7);\n" +
                "    return min(mix(c1,c2,1.8*d),.7);\n" +
                "}\n" +
                " \n" +
                " vec4 getColHT(vec2 pos)\n" +
                "{\n" +
                "    return getCol(pos)*.9+.4;\n" +
                "}\n" +
                " \n" +
                " float getVal(vec2 pos)\n" +
                "{\n" +
                "    vec4 c=getCol(pos);\n" +
                "    return pow(dot(c.xyz,vec3(.333)),1.)*1.;\n" +
                "}\n" +
                " \n" +
                " vec2 getGrad(vec2 pos, float eps)\n" +
                "{\n" +
                "   \tvec2 d=vec2(eps,0);\n" +
                "    return vec2(\n" +
                "                getVal(pos+d.xy)-getVal(pos-d.xy),\n" +
                "                getVal(pos+d.yx)-getVal(pos-d.yx)\n" +
                "                )/eps/2.;\n" +
                "}\n" +
                " \n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec2 pos = textureCoordinate*720.;\n" +
                "    vec3 col = vec3(0);\n" +
                "    vec3 col2 = vec3(0);\n" +
                "    float sum=0.;\n" +
                "    for(int i=0;i<3;i++)\n" +
                "    {\n" +
                "        float ang=6.28318530717959/float(3)*(float(i)+.8);\n" +
                "        vec2 v=vec2(cos(ang),sin(ang));\n" +
                "        for(int j=0;j<8;j++)\n" +
                "        {\n" +
                "            vec2 dpos  = v.yx*vec2(1,-1)*float(j);\n" +
                "            vec2 dpos2 = v.xy*float(j*j)/float(8)*.5;\n" +
                "            vec2 g;\n" +
                "            float fact;\n" +
                "            float fact2;\n" +
                "            \n" +
                "            for(float s=-1.;s<=1.;s+=2.)\n" +
                "            {\n" +
                "                vec2 pos2=pos+s*dpos+dpos2;\n" +
                "                vec2 pos3=pos+(s*dpos+dpos2).yx*vec2(1,-1)*2.;\n" +
                "                g=getGrad(pos2,.4);\n" +
                "                fact=dot(g,v)-.5*abs(dot(g,v.yx*vec2(1,-1)));\n" +
                "                fact2=dot(normalize(g+vec2(.0001)),v.yx*vec2(1,-1));\n" +
                "                \n" +
                "                fact=clamp(fact,0.,.05);\n" +
                "                fact2=abs(fact2);\n" +
                "                \n" +
                "                fact*=1.-float(j)/float(8);\n" +
                "                col += fact;\n" +
                "                col2 += fact2*getColHT(pos3).xyz;\n" +
                "                sum+=fact2;\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "    col/=2.;\n" +
                "    col2/=sum;\n" +
                "    col.x=1.-col.x;\n" +
                "    col.x*=col.x*col.x;\n" +
                "    \n" +
                "    vec2 s=sin(pos.xy*.1);\n" +
                "    vec3 karo=vec3(1);\n" +
                "    karo-=.5*vec3(.25,.1,.1)*dot(exp(-s*s*80.),vec2(1));\n" +
                "    \n" +
                "    gl_FragColor = vec4(vec3(col.x*col2*karo),1);\n" +
                "}");
    }
}
