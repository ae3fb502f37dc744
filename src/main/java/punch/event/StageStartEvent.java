/*
 * Plays the cutscene before a stage starts. Lines of text from localized strings appear a
 * character at a time over black, beside a framed picture that a curtain opens and closes and that
 * switches on cue. A second phase then slides the stage title in and out. myInit loads the lines
 * and images for the current stage, myRun advances the shared counters and myPaint draws from
 * them. Inline "$" markers in the text are acted on by processMarkers when the reveal reaches
 * them.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import punch.GameScreen;
import punch.MainView;
import punch.ShapeUtil;

public final class StageStartEvent
	extends SelectMenuEvent
{
	public StageStartEvent()
	{
		init();
	}

	protected final void myInit()
	{
		// Reads keys stage_start_stage<stage>_0, _1, … until one is missing or empty, so keys _0
		// to _3 present give four lines.
		SKMArray found = new SKMArray();
		int stage = SKM.getManager().getStage();
		SKMI18N i18n = SKM.getI18N();
		String line;
		int i = 0;
		while( (line = i18n.getString("stage_start_stage" + stage + "_" + i)) != null 
					 && !line.equals("") )
		{
			found.add(line);
			i++;
		}
		lines = new String[found.size()];
		for (i = found.size() - 1; i >= 0; i--)
		{
			lines[i] = (String)found.get(i);
		}
		revealCount  = 0;
		textY       = 300;
		// Kept far out of reach so that the phase switch at mCount == finishFrame + 90 cannot fire
		// before the last line is finished.
		finishFrame = 100000;
		// Height 100 at both the top and bottom of the 200-pixel frame means the curtain starts
		// fully closed, and curtainTimer 112 means it starts idle.
		curtainHeight= 100;
		curtainTimer = 112;
		// Set to -1 so no picture is drawn until a marker or curtain cycle first advances it to 0.
		imageIndex  = -1;
		titleY = GameScreen.halfHeight + 40;
		if (stage == 0)
		{
			images = new SKMImage[5];
			images[0] = new SKMImage("eve0.png");
			images[1] = new SKMImage("eve1.png");
			images[2] = new SKMImage("eve2.png");
			images[3] = new SKMImage("eve3.png");
			images[4] = new SKMImage("eve4.png");
		}
		else if (stage == 1)
		{
			images = new SKMImage[5];
			images[0] = new SKMImage("eve5.png");
			images[1] = new SKMImage("eve6.png");
			images[2] = new SKMImage("eve7.png");
			images[3] = new SKMImage("eve8.png");
			images[4] = new SKMImage("eve9.png");
		}
		else if (stage == 2)
		{
			images = new SKMImage[2];
			images[0] = new SKMImage("eve10.png");
			images[1] = new SKMImage("eve11.png");
		}
		else if (stage == 3)
		{
			images = new SKMImage[4];
			images[0] = new SKMImage("eve12.png");
			images[1] = new SKMImage("eve2.png");
			images[2] = new SKMImage("eve13.png");
			images[3] = new SKMImage("eve14.png");
		}
		// Handles markers at position 0 of the first line, which myRun would otherwise only reach
		// after its first reveal step.
		processMarkers();
	}

	@Override
	public final boolean keyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn)
	{
		MainView manager = (MainView)SKM.getManager();
		if (manager.isDecideKey(keyCode))
		{
			finish();
		}
		if (manager.isCheatMode())
		{
			// digit keys '0'..'9' select a stage
			if (48 <= keyCode && keyCode <= 57)
			{
				// Maps digit to stage as |(digit - 1) % max|: with four stages, '1' gives 0, '5'
				// gives 0 and '0' gives |-1 % 4| = 1.
				manager.setStage(Math.abs((keyCode - 48 - 1) % manager.getMaxStage()));
			}
		}
		return true;
	}

	protected final void myRun()
	{
		if (mPhase == 0)
		{
			if (soundPending)
			{
				SKM.getManager().playSound("gaan");
				soundPending = false;
			}
			// curtainTimer counts up to 112: steps 0 to 55 grow the curtain by 2 (closing), and
			// steps 56 to 111 shrink it (opening).
			if (curtainTimer < 112)
			{
				if (curtainTimer < 56)
				{
					curtainHeight += 2;
				}
				else
				{
					curtainHeight -= 2;
				}
			}
			// The picture changes at the midpoint, when a full close-and-open cycle has the frame
			// covered.
			if (curtainTimer == 56)
			{
				imageIndex ++;
			}
			curtainTimer ++;
			// After count 60, every third count reveals one more character, applying any marker at
			// that position first.
			if (60 < mCount)
			{
				if (mCount % 3 == 0)
				{
					if (lineIndex < lines.length)
					{
						processMarkers();
					}
					revealCount++;
				}
				if (lineIndex < lines.length)
				{
					// A line is held about 30 reveal steps past its end, so a 20-character line
					// advances once revealCount reaches 51.
					if (lines[lineIndex].length() + 30 < revealCount)
					{
						if (lineIndex < lines.length - 1)
						{
							// Moving to the last line puts it at 335, a line starting with '\n'
							// begins a fresh page at 300, and any other line moves 35 pixels
							// lower.
							if (lineIndex == lines.length - 2)
							{
								textY = 335;
							}
							else if (lines[lineIndex].charAt(0) == '\n')
							{
								textY = 300;
							}
							else
							{
								textY += 35;
							}
						}
						lineIndex++;
						// After the last line, revealCount is not reset, and the count is recorded
						// so phase 1 starts 90 counts later.
						if (lineIndex == lines.length)
						{
							finishFrame = mCount;
						}
						else
						{
							revealCount = 0;
						}
					}
				}
			}

			if (mCount == finishFrame + 90)
			{
				setPhase(1);
			}
		}
		else if (mPhase == 1)
		{
			if (400 <= mCount)
			{
				finish();
			}
		}
	}

	// Applies and strips the inline markers found at the current reveal position of the current line.
	private final void processMarkers()
	{
		// The loop repeats after each strip because removing one marker can move another onto
		// revealCount. Only the copy at revealCount is removed; a later one waits for its place.
		while (true)
		{
			int i = lines[lineIndex].indexOf("$G");
			if (i == revealCount)
			{
				soundPending = true;
				lines[lineIndex] = lines[lineIndex].substring(0, i) + lines[lineIndex].substring(i + 2);
				continue;
			}
			i = lines[lineIndex].indexOf("$O");
			if (i == revealCount)
			{
				curtainTimer = 56;
				lines[lineIndex] = lines[lineIndex].substring(0, i) + lines[lineIndex].substring(i + 2);
				continue;
			}
			i = lines[lineIndex].indexOf("$C");
			if (i == revealCount)
			{
				curtainTimer = 0;
				lines[lineIndex] = lines[lineIndex].substring(0, i) + lines[lineIndex].substring(i + 2);
				continue;
			}
			i = lines[lineIndex].indexOf("$I");
			if (i == revealCount)
			{
				imageIndex ++;
				lines[lineIndex] = lines[lineIndex].substring(0, i) + lines[lineIndex].substring(i + 2);
				continue;
			}
			break;
		}
	}

	protected final void myPaint(SKMGraphics g)
	{
		if (mPhase == 0)
		{
			g.setColor(SKMColor.BLACK);
			g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
			// In stage 1, the first four images get the stage color behind them and the fifth gets
			// grey and three red wedges.
			drawSkipHint(g);
			switch(SKM.getManager().getStage())
			{
			case 0:
			{
				if ((mCount >= 2)&&(imageIndex >= 0))
				{
					g.drawImage(images[imageIndex],
											GameScreen.halfWidth - 100, 40);
				}
				break;
			}
			case 1:
			{
				if ((mCount >= 2)&&(imageIndex >= 0))
				{
					if (imageIndex < 4)
					{
						setStageColor(g);
					}
					else
					{
						g.setColor(new SKMColor(150, 150, 150));
					}
					g.fillRect(GameScreen.halfWidth - 100, 40, 200, 200);
					g.drawImage(images[imageIndex],
											GameScreen.halfWidth - 100, 40);
					if (imageIndex == 4)
					{
						g.setColor(SKMColor.RED);
						// The wedge template is recopied before each wedge because rotateAndOffset
						// transforms the arrays it draws from.
						int[][] points = new int[2][wedgeShape[0].length];
						for (int i = 0; i < wedgeShape[0].length; i++)
						{
							points[0][i] = wedgeShape[0][i];
							points[1][i] = wedgeShape[1][i];
						}
						ShapeUtil.rotateAndOffset(points[0], points[1], GameScreen.halfWidth - 100 - 20, 220, 0);
						g.fillPolygon(points[0], points[1]);
						for (int i = 0; i < wedgeShape[0].length; i++)
						{
							points[0][i] = wedgeShape[0][i];
							points[1][i] = wedgeShape[1][i];
						}
						ShapeUtil.rotateAndOffset(points[0], points[1], GameScreen.halfWidth + 100 + 20, 120, 3.3161255787892263);
						g.fillPolygon(points[0], points[1]);
						for (int i = 0; i < wedgeShape[0].length; i++)
						{
							points[0][i] = wedgeShape[0][i];
							points[1][i] = wedgeShape[1][i];
						}
						ShapeUtil.rotateAndOffset(points[0], points[1], GameScreen.halfWidth + 30, 20, 1.7453292519943295);
						g.fillPolygon(points[0], points[1]);
					}
				}
				break;
			}
			case 2:
			{
				if (imageIndex >= 0)
				{
					if (imageIndex <= 0)
					{
						setStageColor(g);
					}
					else
					{
						g.setColor(new SKMColor(150, 150, 150));
					}
					g.fillRect(GameScreen.halfWidth - 100, 40, 200, 200);
					g.drawImage(images[imageIndex],
											GameScreen.halfWidth - 100, 40);
				}
				break;
			}
			default:
			{
				if (imageIndex >= 0)
				{
					g.drawImage(images[imageIndex],
											GameScreen.halfWidth - 100, 40);
				}
				break;
			}
			}
			// The top and bottom strips inside the frame at y 40 to 240 meet in the middle at
			// height 100.
			if (curtainHeight > 0)
			{
				g.setColor(SKMColor.BLACK);
				g.fillRect(GameScreen.halfWidth - 100, 40, 200, curtainHeight);
				g.fillRect(GameScreen.halfWidth - 100, 240 - curtainHeight, 200, curtainHeight);
			}
			if (60 < mCount)
			{
				// After the last line, lineIndex equals lines.length, so it is clamped to keep
				// that line shown.
				int line = lineIndex;
				if (line == lines.length)
				{
					line--;
				}
				g.setColor(SKMColor.WHITE);

				if (line == lines.length - 1)
				{
					g.setFont(new SKMFont(SKMFont.BOLD, 26));
				}
				else
				{
					g.setFont(new SKMFont(SKMFont.BOLD, 18));

					// Earlier lines on the same page are drawn 35 pixels apart above the current
					// one, stopping at a line that starts with '\n'.
					for (int i = 1; (0 <= (line - i)) 
											  && (lines[line - i].charAt(0) != '\n'); i++)
					{
						int width = g.stringWidth(lines[line - i]);
						int x = GameScreen.halfWidth - (width >> 1);
						g.drawString(lines[line - i], x, textY - i * 35);
					}
				}
				// Lines starting with '\n' act as page breaks and are not drawn.
				if (lines[line].charAt(0) != '\n')
				{
					// Centering uses the width with markers removed, so the x position does not
					// shift as markers are stripped, while the drawn text is clipped to
					// revealCount.
					String plainText = lines[line].replaceAll("\\$.", "");
					int width = g.stringWidth(plainText);
					int x = GameScreen.halfWidth - (width >> 1);
					g.drawString(lines[line].substring(0, (revealCount <= lines[line].length() ? revealCount : lines[line].length())), x, textY);
				}
			}
		}
		else if (mPhase == 1)
		{
			if (mCount >= 62)
			{
				g.setColor(SKMColor.BLACK);
				g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

				if (mCount >= 102)
				{
					// The title baseline rises 35 pixels over counts 106 to 140 and drops 36 over
					// 300 to 335.
					if (105 < mCount && mCount < 141)
					{
						titleY--;
					}
					if (300 <= mCount && mCount < 336)
					{
						titleY++;
					}
					g.setColor(SKMColor.WHITE);
					g.setFont(new SKMFont(SKMFont.BOLD, 24));
					int stage = SKM.getManager().getStage();
					String title = SKM.getI18N().getString("stage") + (stage + 1) + " " + SKM.getI18N().getString("stage_start_title" + stage);
					int width = g.stringWidth(title);
					if (mCount < 400)
					{
						g.drawString(title, GameScreen.halfWidth - (width >> 1), titleY);
					}
					// This band from halfHeight+10 hides the title at its start height of
					// halfHeight+40, so it slides up into view at halfHeight+5 and back down under
					// the band.
					g.setColor(SKMColor.BLACK);
					g.fillRect(0, GameScreen.halfHeight + 10, 
										 GameScreen.screenWidth, 100);

				}
			}
		}
	}

	private boolean soundPending;
	private int textY;
	private int titleY;
	private int curtainHeight;
	private int revealCount;
	private int lineIndex;
	private int finishFrame;
	private int curtainTimer;
	private int imageIndex;
	private String[] lines;
	private SKMImage[] images;

	/**
	 * Arrow outline of seven points centered on the origin, spanning -15 to 15 on both axes.
	 */
	private int[][] wedgeShape =
	{
		{-15, 0, 0, 15, 0, 0, -15},
		{-6, -6, -15, 0, 15, 6, 6},
	};
}
