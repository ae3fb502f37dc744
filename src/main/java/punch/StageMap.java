/*
 * Builds each stage's blocks from a table of rectangles and tracks an hour used to colour the sky.
 * Each rectangle is expanded into 30-pixel BrickBlocks at cell centres. Stage 3 fixes the hour at
 * 16, and other stages read it from the current clock. paint draws a stage-dependent background
 * gradient, floor decoration for stages 0 and 3, and then the blocks. initStage must run before
 * paint, because paint reads hour and mBlocks.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMDate;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameMapBase;

public final class StageMap extends GameMapBase
{
  private int hour;

  public StageMap()
  {
    mBlocks = new SKMArray();
  }

  /**
   * マップデータの読み込み
   */
  public final void initStage(int pStageNo)
  {
    //ステージ数にあわせて作成
    if(pStageNo==3)
    {
      //16時で固定
      hour = 16;
    }
    else
    {
      SKMDate date = new SKMDate();
      hour = date.getHour();
    }

    loadStage(pStageNo);
  }

  private final void loadStage(int pStageNo)
  {
    //{該当ブロックの位置}
    //{左からの位置(ブロック単位)、横のブロックの数、上からの位置(ブロック単位)、縦のブロックの数、ブロックの種類}
    int stages[][][] =
    {
      {
        {0,273,13,1,1},
        {0,273,14,1,0},
        {25,2,10,1,0},{29,2,10,1,0},
        {54,2,10,1,0},{58,2,9,1,0},{62,2,9,1,0},
        {88,2,6,1,0},{91,2,9,1,0},{94,2,7,1,0},
        {119,1,9,1,0},{121,1,5,1,0},{123,1,9,1,0},{125,1,5,1,0},{127,1,9,1,0},
        {148,4,6,1,0},{165,4,5,1,0},{157,4,10,1,0},{155,4,7,1,0},{157,4,3,1,0},
        {200,1,9,1,0},{204,1,6,1,0},{208,1,3,1,0},{212,1,7,1,0},{213,1,6,1,0},{217,1,3,1,0},{221,1,7,1,0},{222,1,6,1,0},{225,1,2,1,0},
        {235,1,12,1,1},{238,1,10,3,0},{241,1,8,2,0},{244,1,5,9,0},{247,1,0,5,0},{247,1,9,1,1},{250,1,6,7,0},
      },
      {
        {0,21,13,1,1},{24,15,13,1,1},{39,5,9,1,1},{41,3,5,1,1},{43,1,2,1,1},
        {47,23,13,1,1},{70,8,12,1,1},{70,8,13,1,0},{80,4,10,1,0},{85,5,7,1,0},
        {86,9,13,1,1},{92,6,4,1,0},{102,14,13,1,0},{118,4,10,1,0},{118,4,6,1,0},
        {118,4,2,1,0},{124,8,13,1,0},{132,10,10,4,0},{142,16,12,2,0},{144,3,3,1,0},
        {150,3,2,1,0},{155,3,5,1,0},{160,3,8,1,0},{164,3,5,1,0},{160,3,2,1,0},
        {160,3,12,2,0},{164,3,13,1,0},{168,2,12,2,0},{172,9,13,1,0},{169,1,9,1,0},
        {170,1,6,1,0},{169,1,2,1,0},{177,5,9,2,0},{184,8,7,2,0},{193,1,13,1,0},
        {192,2,9,1,0},{192,2,6,1,0},{195,2,7,1,0},{197,2,8,1,0},{199,2,7,1,0},
        {201,2,6,1,0},{203,2,5,1,0},{205,4,6,1,0},{210,12,8,1,0},{222,1,7,1,0},
        {224,1,7,1,0},{225,12,6,1,0},{239,3,7,1,0},{242,7,8,1,0},{195,28,14,1,0},
        {223,1,15,1,0},{224,28,14,1,0},
        {252,4,11,1,0},{257,4,13,2,0},{261,1,13,2,0},{262,1,13,2,0},
        {263,1,13,2,0},{264,5,13,2,0},{270,3,11,1,0},
      },
      {
        {0,1,6,1,0},{0,30,12,2,0},{32,7,12,2,0},{39,5,11,3,0},{44,5,10,4,0},
        {49,8,9,5,0},{57,2,10,4,0},{59,3,11,3,0},{66,2,8,1,0},{62,8,12,2,0},
        {69,6,4,4,0},{72,6,5,5,0},{76,10,6,5,0},{85,3,4,2,0},{88,3,5,6,0},{91,5,4,3,0},
        {84,12,13,1,0},{96,3,12,2,0},{99,45,13,1,0},{107,2,0,6,0},{108,2,4,5,0},
        {110,6,8,1,0},{114,6,9,1,0},{118,6,10,1,0},{116,4,4,1,0},{120,4,5,1,0},
        {124,3,4,1,0},{127,1,4,4,0},{128,1,8,3,0},{127,1,11,2,0},

        {144,4,10,4,0},{148,8,12,2,0},{156,4,10,4,0},{167,2,10,1,0},{169,4,7,1,0},
        {172,10,6,1,0},{181,6,7,1,0},{186,7,8,1,0},{192,7,7,1,0}, {198,6,6,1,0},{204,8,6,3,0},

        {160,17,13,1,0},{177,6,12,2,0},{183,5,11,3,0},{188,6,12,2,0},{194,4,13,1,0},
        {198,14,12,2,0},{212,14,13,1,0},{231,7,13,1,0},{226,5,12,2,0},{228,1,11,3,0},
        {232,5,7,2,0},{233,3,9,1,0},{233,3,5,2,0},{234,1,3,2,0},{238,5,12,2,0},{239,3,11,1,0},
        {239,2,6,2,0},{241,2,7,2,0},{243,19,13,2,0},{262,2,12,3,0},{264,9,13,2,0},

        //宙に浮くブロック
        {18,5,0,1,0},{23,5,0,3,0},{28,10,0,4,0},{38,5,0,3,0},{43,6,0,4,0},{49,6,0,1,0},
        {55,6,0,3,0},{63,2,0,3,0},{65,4,0,2,0},{109,2,0,2,0},{111,4,0,2,0},{114,9,0,1,0},
        {144,4,0,4,0},{148,8,0,2,0},{156,4,0,4,0},{173,6,0,3,0},{179,11,0,2,0},{190,2,0,4,0},{192,6,0,1,0},
        {231,7,-1,1,0},{226,5,0,2,0},{227,3,2,2,0},{228,1,4,3,0},{238,5,0,1,0},{239,3,1,2,0},{240,1,2,1,0},

        {243,30,0,1,0},
      },
      {
        {3,77,13,1,3},{0,80,0,1,3},{80,193,13,1,1},{24,38,8,1,3},{32,38,4,1,3},
        //障害
        {110,1,9,1,0},{111,1,8,1,0},{109,1,6,1,0},{112,1,5,1,0},{108,1,4,1,0},
        {110,1,3,1,0},{113,1,10,1,0},
        {170,34,8,1,0},{178,34,4,1,0},

        {254,3,8,1,3},{269,3,8,1,3},
      },
    };

    // Clearing first keeps reloads from stacking blocks on the previous stage's.
    mBlocks.clear();

    int x,y;
    int w,h;
    int kind;
    int dx,dy;
    // pStageNo must be 0–3 to index the table.
    for(int i=0;i<stages[pStageNo].length;i++)
    {
      w = stages[pStageNo][i][1];
      h = stages[pStageNo][i][3];
      for(dx=0;dx<w;dx++)
      {
        for(dy=0;dy<h;dy++)
        {
          // Cell column c maps to centre c*30+15. For example, {25,2,10,1,0} gives centres x 765
          // and 795 at y 315.
          x = (stages[pStageNo][i][0]+dx)*30+15;
          y = (stages[pStageNo][i][2]+dy)*30+15;
          kind = stages[pStageNo][i][4];

          Block brick = new BrickBlock(x,y,30,30,kind);
          mBlocks.add(brick);
        }
      }
    }
  }

  public final int getHour()
  {
    return hour;
  }

  public final void removeOutOfRangeBlocks()
  {
    //ブロック削除
    for(int i=0;i<mBlocks.size();i++)
    {
      Block b = (Block)mBlocks.get(i);
      // bs is the block's left edge. For 30-wide blocks, left edges 7860 and 7890 are columns 262
      // and 263.
      int bs = b.getX()-SKMUtil.toInt(b.getSizeW()/2);
      //終端の処理
      if(b.getX()==7830||bs==7860||bs==7890)
      {
        mBlocks.remove(b);
        // Steps back so the entry that moves into slot i after the removal is still checked.
        i--;
      }
    }
  }

  /**
   * マップ描画
   * @param pGraphics Javaの描画用クラス
   */
  public final void paint(SKMGraphics pGraphics,int pOffsetX)
  {
    int stage = SKM.getManager().getStage();
    int width = GameScreen.screenWidth;
    int centerY = GameScreen.halfHeight;
    // Left edge of the camera view in world x. Background fills start here so they cover the
    // visible span.
    int startX = SKMUtil.toInt(SKM.getManager().getViewCamera().getX()-GameScreen.halfWidth);
    //背景描画
    int r,g,b;
    int i;
    if(stage==2)
    {
      r = 164;
      g = 108;

      b = 0;
      // Bands 3 pixels high are drawn from the top and bottom toward the middle. Red and green
      // drop by 1 per band and are clamped at 0, e.g. the band at i=30 is (154,98,0).
      for(i=0;i<=centerY;i+=3)
      {
        pGraphics.setColor(new SKMColor(r,g,b));
        pGraphics.fillRect(startX,i,width,3);
        pGraphics.fillRect(startX,GameScreen.screenHeight-2-i,width,3);

        r--;
        if(r<0)
          r = 0;
        g--;
        if(g<0)
          g = 0;
      }
    }
    else
    {
      if(5<=hour&&hour<7)
      {
        //朝
        r = g = 180;
        b = 255;
      }
      else if(7<=hour&&hour<16)
      {
        //昼
        r = g = 150;
        b = 250;
      }
      else if(16<=hour&&hour<18)
      {
        //日没
        r = 200;
        g = 100;
        b = 0;
      }
      else
      {
        //夜
        r = 80;
        g = 70;
        b = 120;
      }

      // The sky is painted upward from the bottom in 4-pixel bands. Colour brightens by 1 per
      // band, capped at 255, only below the middle, so the upper half keeps the colour reached at
      // the centre.
      for(i=GameScreen.screenHeight;-4<i;i-=4)
      {
        pGraphics.setColor(new SKMColor(r,g,b));
        pGraphics.fillRect(startX,i,width,4);

        if(GameScreen.halfHeight<i)
        {
          r++;if(255<r)r=255;
          g++;if(255<g)g=255;
          b++;if(255<b)b=255;
        }
      }
      // In the stage 3 opening area, grey bands spread above and below the centre line. Their
      // right edge is at x 2370 plus y²/1470, e.g. 30 more at y=210. Shade lightens by 1 on every
      // second band.
      if(stage==3&&startX<600*4)
      {
        int shade = 150;
        for(int y=0;y<=GameScreen.halfHeight;y+=3)
        {
          pGraphics.setColor(new SKMColor(shade,shade,shade));
          pGraphics.fillRect(startX,GameScreen.halfHeight+y,2370-startX+y*y/1470,3);
          pGraphics.fillRect(startX,GameScreen.halfHeight-y,2370-startX+y*y/1470,3);
          if((y&1)==0)
          {
            if(255<++shade)
              shade=255;
          }
        }
      }
    }

    //終端
    if(stage==0)
    {
      // Floor tiles every 30 pixels up to x 8192.
      for(i=0;i<=8192;i+=30)
      {
        pGraphics.drawImage(BrickBlock.images[2],i,GameScreen.screenHeight-45);
      }
    }

    if(stage==3)
    {
      for(i=600*4;i<=8192;i+=30)
      {
        pGraphics.drawImage(BrickBlock.images[2],i,GameScreen.screenHeight-45);
      }

      int gray = 182;
      int posX = 0;
      // Draws 15 lines, one per pixel row, darkening by 1 each. Their left end shifts right on
      // even rows, which slants the edge.
      for(i=GameScreen.screenHeight-30;GameScreen.screenHeight-45<i;i--)
      {
        pGraphics.setColor(new SKMColor(gray,gray,gray));
        pGraphics.drawLine(posX+90,i,posX+600*4,i);
        if((i&1)==0)
          posX++;
        gray--;
        if(gray<0)
          gray = 0;
      }
      pGraphics.setColor(new SKMColor(152,152,152));
      // Diagonal strokes every 30 pixels across the stage 3 floor strip.
      for(i=90;i<600*4;i+=30)
      {
        pGraphics.drawLine(i+15,GameScreen.screenHeight-45,i,GameScreen.screenHeight-45+15);
      }
    }

    //ブロックを描画
    for(i=mBlocks.size()-1;i>=0;i--)
    {
      Block block = (Block)mBlocks.get(i);
      if(block!=null)
      {
        block.paint(pGraphics);
      }
    }
  }
}
