/*
 * Animates two spring-and-damper models of a viscoelastic material in a 600×600 Processing sketch:
 * stress relaxation with a spring and damper in series, and creep with the pair in parallel.
 * Processing calls setup once and then draw every frame. Draw picks one of three screens from show
 * and reads the temperature and stress sliders into temp and sigma0. It derives the damper
 * viscosity eta = exp(300/temp), advances the shared clock t while playing is set, and redraws the
 * model figure, the curve in the offscreen buffer graphic and the hover tooltips. Mouse events
 * change show and playing through each Button's update, press and release, and all labels come
 * from the tables setText fills.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;

/*
This program shows creep and relaxation in viscoelastic materials and its dependence
on temperature, using mechanical models (combinations of springs and dampers).
 */
public class viscoelasticity extends PApplet {

  /**
   * Applied stress in model units. The Maxwell screen overwrites it from the stress slider every
   * frame and the Kelvin screen only while stopped, so the starting 0.3 matters only before a
   * model screen is drawn.
   */
  float sigma0 = 0.3f;  //inicial stress
  /**
   * Sets the Maxwell relaxation rate: the stress scales with exp(-t*E/eta), so with eta near 2.7
   * it falls by a factor e over about 0.9 time units.
   */
  float E = 3;              //elasticity module
  /**
   * Recomputed as exp(300/temp) on the model screens, so it runs from about 3.3 at temp 250 down
   * to about 1.27 at temp 1250.
   */
  float eta = 1;           //viscosity
  /**
   * Shared animation clock: set back to 0 on every stopped frame and advanced by 0.005 (Maxwell)
   * or 0.05 (Kelvin) per frame while playing.
   */
  float t = 0;              //time
  /**
   * Spring modulus of the Kelvin model: the creep strain tends to sigma0/G with time constant
   * eta/G.
   */
  float G=1;              //shear module
  /**
   * Overwritten on every stopped frame of a model screen with (pos + 0.25)*1000, so it spans 250
   * to 1250; drawDamp also uses it to tint the damper fluid.
   */
  float temp = 100;        //initial temperature

  Scrollbar temperature;
  /**
   * Vertical slider that is moved on each screen switch so that it sits beside the arrow of the
   * chosen model.
   */
  Scrollbar stress;
  PFont f;
  PFont fontTitle;
  /**
   * Screen selector: 0 is the home screen, 1 the Maxwell relaxation screen and 2 the Kelvin creep
   * screen.
   */
  int show = 0;

  /**
   * 230×220 offscreen buffer that drawGraphs repaints each frame and draw then copies to the
   * screen at (70, 110).
   */
  PGraphics graphic;
  //Equation image of the Kelvin model
  PImage formula1;
  //Equation image of the Maxwell model
  PImage formula2;
  //Icons of the models on the first screen
  PImage icon1;
  PImage icon2;

  //Creating the buttons of navigational control
  Button relax;   //Relaxation
  Button creep;   //Creep
  Button play;    //Start
  Button back;    //Go back
  Button pause;

  //Credits popup, created in setup()
  Credito credito;

  //Language index (0 = Portuguese)
  int lang = 0;

  //Setup variables
  public void setup() {
    // size comes first in setup, and the fixed pixel coordinates used all through draw assume this
    // 600×600 canvas.
    size(600, 600);
    smooth();  
    hint(ENABLE_DEPTH_SORT);
    //Calling function that manages languages
    setText();
    //Creating scroll bars. The scrollbar's values are given by getPos() from the Scrollbar class. 
    //Returns value between 0 and 1
    temperature = new Scrollbar(398, 350, 100, 10, 10, 10);
    // Width 10 and height 50 make this bar vertical, so spos follows mouseY; its position is
    // replaced when a model screen is chosen.
    stress = new Scrollbar(520, 190, 10, 50, 10, 5);

    //Defining buttons
    relax          = new Button(200, 315, 120, 40, polyScreen[0][lang], true);
    // Button x and y are the centre, so creep at (400, 315) with size 120×40 covers x 340–460 and
    // y 295–335. The labels are read from polyScreen here, which is why setText has to run before
    // these constructors.
    creep          = new Button(400, 315, 120, 40, polyScreen[1][lang], true);
    play           = new Button(250, 340, 70, 30, polyScreen[2][lang], true);
    back           = new Button(535, 560, 70, 30, polyScreen[3][lang], true);

    //Graph area, fonts and images
    graphic        = createGraphics(230, 220, JAVA2D);
    graphic.smooth();
    // Fonts and images are loaded by name from the sketch data folder; every text call in draw and
    // in the buttons depends on f and fontTitle being set here.
    f              = loadFont("ArialUnicodeMS-24.vlw");
    fontTitle      = loadFont("Arial-BoldMT-48.vlw");
    formula1       = loadImage("creep.png");
    formula2       = loadImage("rel.png");

    icon1 = loadImage("max.png");
    icon2 = loadImage("kelv.png");
    // Credito builds its own buttons; it is created before the first draw, which displays it on
    // the home screen.
    credito = new Credito();
  }

  /**
   * Redraws the whole frame each time: clears to white, draws the screen chosen by show, and calls
   * manageButtons last so the buttons are drawn over the screen content.
   */
  public void draw() {
    background(255);
    textFont(f);
    if (show == 0) {
      //Text that appears in the first screen
      textAlign(CENTER);
      textSize(32);
      fill(31, 142, 0);
      text(polyScreen[4][lang], width/2, 50);
      textSize(14);
      textLeading(14);
      textAlign(CENTER);
      fill(0);
      // Passing a box width wraps each paragraph inside 544 px starting at x 30.
      text(polyExplain[0][lang], 30, 70, 544, 600);
      text(polyExplain[1][lang], 30, 187, 544, 600);
      //Icons for the Maxwell and Kelvin models (static images)
      image(icon1, 130+4, 340, icon1.width*1.1f, icon1.height*0.6f);
      image(icon2, 335, 340, icon2.width*0.62f, icon2.height*0.84f);
    }
    //If Maxwell model is chosen...
    if (show == 1) {
      //Basic text
      textAlign(CENTER);
      textSize(32);
      fill(31, 142, 0);      
      text(polyScreen[5][lang], width/2, 46);
      textSize(14);
      textLeading(14);
      textAlign(CENTER);
      fill(0);
      text(polyExplain[2][lang], 30, 400, 540, 700);
      textSize(12);
      textLeading(12);
      textAlign(CENTER);

      text(polyExplain[3][lang], 20, 45, 565, 700);

      sigma0 = (-stress.getPos() + 1.25f)/5;   //Only here because of the stress scroll bar
      // The stress slider's getPos runs from 0 at the top to 1 at the bottom, so sigma0 spans 0.25
      // down to 0.05. The starting spos 170 with ypos 190 gives pos ≈ 0.056 and sigma0 ≈ 0.239.
      drawMax(260, 53, sigma0);
      fill(0);
      // Tipo 3 selects the Maxwell stress curve, which drawGraphs paints into graphic before the
      // buffer is copied to the screen.
      drawGraphs(10, 200, 200, 200, 3, graphic);
      image(graphic, 70, 110);
      textSize(12);
      textLeading(12);      
      noStroke();
      rectMode(CORNER);
      textAlign(LEFT);
      noStroke();
      fill(0);
      // The formula image is drawn at (87, 125) at 80% scale; the tooltip zones below are screen
      // rectangles over parts of it, chosen by x band while mouseY is 128–154.
      image(formula2, 90-3, 130-5, formula2.width*0.8f, formula2.height*0.8f);
      //Tooltips for the variables of the equation
      if (mouseY>127&&mouseY<155) {
        if (mouseX>88&&mouseX<119) {
          fill(240);      
          rect(85, 93, 100, 30);
          fill(0);
          text(polyScreen[6][lang], 87, 105);
        }
        if (mouseX>140&&mouseX<156) {
          fill(240);     
          rect(160-63, 105, 80, 16);
          fill(0);
          text(polyScreen[7][lang], 97+1, 118);
        }
        if (mouseX>164&&mouseX<177) {
          fill(240);     
          rect(160, 110, 40, 15);
          fill(0);
          text(polyScreen[8][lang], 160, 120);
        }
        if (mouseX>180&&mouseX<200) {
          // This band holds two stacked symbols, so mouseY decides which of the two labels
          // appears.
          if (mouseY>124&&mouseY<136) {
            fill(240);      
            rect(120+60, 100, 160, 26);
            fill(0);
            text(polyScreen[9][lang], 120+60, 110);
          }
          if (mouseY>138&&mouseY<150) {
            fill(240);     
            rect(120, 100, 170, 26);
            fill(0);
            text(polyScreen[10][lang], 120, 110);
          }
        }
        if (mouseX>206&&mouseX<225) {
          fill(240);     
          rect(170, 110, 80, 16);
          fill(0);
          text(polyScreen[7][lang], 170, 123);
        }
        if (mouseX>237&&mouseX<250) {
          fill(240);     
          rect(260, 110, 40, 16);
          fill(0);
          text(polyScreen[8][lang], 260, 120);
        }
        if (mouseX>257&&mouseX<270) {
          fill(240);      
          rect(210, 110, 140, 16);
          fill(0);
          text(polyScreen[11][lang], 210, 120);
        }
      }
      // While stopped the sliders are live and t is held at 0, so the figure and the graph show
      // the starting state; while playing, update is not called and the sliders keep their values.
      if (!playing) {
        textFont(f);
        // temp is read before temperature.update, so a drag shows up in temp one frame later.
        temp = (temperature.getPos() + 0.25f)*1000;
        temperature.update();
        stress.update();
        textAlign(CENTER);
        textFont(fontTitle);
        textSize(12);
        textLeading(12);
        text(polyScreen[12][lang], stress.xpos, stress.ypos -40);
        t = 0;
      }
      else {
        //If PLAY is pressed...
        textAlign(CENTER);
        textFont(fontTitle);
        textSize(12);
        textLeading(12);
        text(polyScreen[13][lang], stress.xpos, stress.ypos -40);
        // The Maxwell clock stops advancing once it passes 3.2, about 640 frames after start. The
        // figure and curve then stay frozen and the play label changes to a restart text until
        // play is pressed again.
        if (t<=3.2f) {
          t = t+0.005f;
        }
        else play.texto = "Reiniciar\nRelaxa\u00e7\u00e3o";
      }
      // With the starting temperature slider, temp ≈ 306 and eta = exp(0.98) ≈ 2.67.
      eta = exp(300/temp);
      temperature.display();
      textAlign(CENTER);
      fill(0);
      textFont(fontTitle);
      textSize(12);
      // Below 400 the label reads low, from 400 up to 950 medium, and 950 and above high; with
      // temp = (pos + 0.25)*1000 these switch at slider positions 0.15 and 0.7.
      if (temp < 400) {
        text(polyScreen[14][lang], temperature.xpos, temperature.ypos - 10);
      }
      if (temp >= 400 && temp < 950) {
        text(polyScreen[15][lang], temperature.xpos, temperature.ypos - 10);
      }
      if (temp >= 950) {
        text(polyScreen[16][lang], temperature.xpos, temperature.ypos - 10);
      }
      textFont(f);
      textSize(16);
    }

    //If Kelvin model is chosen...
    if (show == 2) {
      //Basic text and buttons
      textAlign(CENTER);
      textSize(32);
      fill(31, 142, 0);      
      text(polyScreen[17][lang], width/2, 45);
      textSize(14);
      textLeading(14);
      textAlign(CENTER);
      fill(0);      
      text(polyExplain[4][lang], 30, 400, 540, 700);
      textSize(12);
      textLeading(12);
      textAlign(CENTER);
      text(polyExplain[5][lang], 20, 46, 565, 700);
      // drawKelv runs before sigma0 and temp are read in this frame, so it draws with the values
      // from the previous frame.
      drawKelv(400, 220, sigma0);
      // Tipo 4 selects the Kelvin strain curve.
      drawGraphs(10, 200, 200, 200, 4, graphic);
      image(graphic, 70, 110);

      eta = exp(300/temp);

      temperature.display();
      if (!playing) {
        textFont(f);
        temp = (temperature.getPos() + 0.25f)*1000;
        // The Kelvin stress mapping differs from the Maxwell one: (1.5 - pos)/4 spans 0.375 at the
        // top down to 0.125 at the bottom. The starting spos 110 with ypos 130 gives pos ≈ 0.056
        // and sigma0 ≈ 0.361. Because it is read only while stopped, the load stays fixed during a
        // run.
        sigma0 = (-stress.getPos() + 1.5f)/4;
        temperature.update();
        stress.update();
        textAlign(CENTER);
        textFont(fontTitle);
        textSize(12);
        textLeading(12);
        // The label sits 35 px to the right of the slider and 10 px below its ypos.
        text(polyScreen[18][lang], stress.xpos + 35, stress.ypos + 10);
        t = 0;
      }
      else {
        //If PLAY is pressed...
        textAlign(CENTER);
        textFont(fontTitle);
        textSize(12);
        textLeading(12);
        // While running, the label rises with the top bar by 80*(sigma0/G)*(1 - exp(-t*G/eta)) px,
        // which approaches about 29 px when sigma0 is 0.361.
        text(polyScreen[18][lang], stress.xpos + 35, stress.ypos + 10 - 80*(sigma0/G*(1-exp(-t*G/eta))));
        // The Kelvin clock advances 0.05 per frame and stops once it passes 17, about 340 frames.
        // At eta ≈ 2.67 the strain has then reached 1 - exp(-6.4) ≈ 99.8% of sigma0/G.
        if (t<=17) {
          t = t+0.05f;
        }
        else play.texto = "Reiniciar\nFlu\u00eancia";
      }
      eta = exp(300/temp);
      temperature.display();
      textAlign(CENTER);
      fill(0);
      textFont(fontTitle);
      textSize(12);
      if (temp < 400) {
        text(polyScreen[14][lang], temperature.xpos, temperature.ypos - 10);
      }
      if (temp >= 400 && temp < 950) {
        text(polyScreen[15][lang], temperature.xpos, temperature.ypos - 10);
      }
      if (temp >= 950) {
        text(polyScreen[16][lang], temperature.xpos, temperature.ypos - 10);
      }
      textFont(f);
      textSize(16);

      textSize(12);
      textLeading(12);
      noStroke();
      rectMode(CORNER);
      textAlign(LEFT);
      noStroke();
      fill(0);
      // The creep formula image is drawn at (83, 130) at 80% scale; the bands below map onto it
      // the same way as on the Maxwell screen.
      image(formula1, 86-3, 130, formula1.width*0.8f, formula1.height*0.8f);
      //Tooltips for the variables of the equation
      if (mouseY>127&&mouseY<175) {
        if (mouseX>82&&mouseX<114) {
          fill(240);    
          rect(85, 93, 100, 30);
          fill(0);
          text(polyScreen[19][lang], 87, 105);
        }
        if (mouseX>130&&mouseX<152) {
          fill(240);     
          rect(160-63, 105, 95, 16);
          fill(0);
          text(polyScreen[20][lang], 97+1, 118);
        }
        if (mouseX>155&&mouseX<170) {
          fill(240);     
          rect(160, 110, 160, 25);
          fill(0);
          text(polyScreen[21][lang], 160, 120);
        }
        if (mouseX>216&&mouseX<243) {
          if (mouseY<143) {
            fill(240);    
            rect(160+48, 115, 42, 15);
            fill(0);
            text(polyScreen[22][lang], 160+48+2, 128);
          } 
          else {
            fill(240);     
            rect(160, 115, 160, 15);
            fill(0);
            text(polyScreen[25][lang], 160+5, 128);
          }
        }
      }
    }
    // Handled after the screen content so the buttons are drawn on top of it.
    manageButtons();
  }

  //Updates and draws the navigation buttons, and handles clicks on the model icons
  public void manageButtons() {
    // On the home screen only relax, creep and the credits are polled and drawn; the model screens
    // show play and back instead. back.update runs on every screen, so back.over is current
    // whenever a click arrives.
    if (show == 0) {
      creep.update();
      relax.update();
      // The icon hit boxes are y 336–464, with x 138–259 for Maxwell and x 340–462 for Kelvin.
      // Setting over here also lets mousePressed treat a click on an icon as a press of relax or
      // creep.
      if (mouseY>335&&mouseY<465) {
        //x between 137 and 260 - relax
        if (mouseX>137&&mouseX<260) {
          relax.over = true;
          if (mousePressed) {
            relax.pressed = true;            
            show = 1;

            // Moves the shared stress slider beside the Maxwell arrow; ypos is the bar's centre
            // for over() and getPos, and spos 170 starts the slider at pos ≈ 0.056.
            stress.xpos = 520;
            stress.ypos = 190;    
            stress.spos = 170;
          }
        }
        //339-463 - creep
        if (mouseX>339&&mouseX<463) {
          creep.over = true;
          if (mousePressed) {
            creep.pressed = true;     
            show = 2;

            // Same repositioning for the Kelvin arrow, with the slider 20 px above ypos again so
            // that the starting pos is also ≈ 0.056.
            stress.xpos = 400;
            stress.ypos = 130;    
            stress.spos = 110;
          }
        }
      }
      relax.display();
      creep.display();
      // pushStyle and popStyle keep the text, fill and rectMode settings changed by the credits
      // from leaking into later drawing.
      pushStyle();
      credito.display();
      popStyle();
    }
    else {
      //Buttons
      play.display();
      back.display();
      // play.update runs after play.display, so its hover shading trails the pointer by a frame.
      play.update();     
    }
    back.update();
  }

  //Verifying if the buttons were pressed  
  boolean playing = false;
  boolean pulse = false;

  /**
   * Called once per click. Each press() only reads the over flag set by an earlier update, so a
   * button counts as clicked when the pointer was over it on the last drawn frame.
   */
  public void mousePressed() {
    // The credits popup handles the click first, and only on the first screen, where it is drawn.
    if (show == 0) credito.mousePressed();
    // Logs each click position to the console, in the same screen coordinates that the tooltip
    // bands use.
    println(mouseX+"+"+mouseY);
    if (show == 0) {
      //If you click the button relax
      if (relax.press()) {
        show = 1;

        stress.xpos = 520;
        stress.ypos = 190;    
        stress.spos = 170;
        play.texto = polyScreen[24][lang];
      }
      //If you click the button creep
      if (creep.press()) {
        show = 2;

        stress.xpos = 400;
        stress.ypos = 130;    
        stress.spos = 110;
        play.texto = polyScreen[26][lang];
      }
    }
    // Checked on every screen; leaving a model clears playing, so the next visit starts stopped
    // with t reset.
    if (back.press()) { 
      show = 0;
      playing = false; 
    }
    //The button play is used to start/restart the simulation
    if (play.press()) {
      playing = !playing;      
      pulse = !pulse;
      if (playing) 
      {
        if (show == 1) play.texto = polyScreen[23][lang];
        if (show == 2) play.texto = polyScreen[27][lang];
      }
      else 
      {
        if (show == 1) play.texto = polyScreen[24][lang];
        if (show == 2) play.texto = polyScreen[26][lang];
      }
    }
  }

  /**
   * Every button loses its pressed look on release, wherever the pointer is; Credito clears only
   * its own toggle button.
   */
  public void mouseReleased() {
    relax.release();
    creep.release();
    play.release();
    back.release();
    credito.mouseReleased();
  }

  //Credits popup
  class Credito
  {
    /**
     * botao opens and closes the credits panel, and processing flips mais, which picks between the
     * panel's two texts.
     */
    Button botao;
    Button processing;
    boolean showCred;
    boolean mais;

    /**
     * processing is created with show false, so it draws only its text, in size 14 and blue like a
     * link; both flags start false, so the panel begins closed.
     */
    Credito()
    {
      botao = new Button(70, 555, 80, 30, "Cr\u00e9ditos", true);
      processing = new Button(180, 195, 90, 15, "Processing", false);
      processing.Color = color(4, 51, 255);
      processing.fontsize = 14;
      mais = false;
      showCred = false;
    }

    /**
     * Draws the toggle every frame and, while showCred is set, a translucent panel whose text is
     * chosen by mais. manageButtons wraps the call in pushStyle and popStyle because it changes
     * rectMode, fill and fonts.
     */
    public void display()
    {
      // CENTER mode makes the panel rectangles below centred near the middle of the canvas.
      rectMode(CENTER);
      if (showCred) {
        botao.texto = "Ocultar\nCr\u00e9ditos";
        textAlign(LEFT);
        textFont(f, 12);
        fill(240, 240);
        textLeading(12);
        noStroke();
        if (mais == true)
        {         
          // With mais set, the panel is 550×400 centred at (300, 260) and carries the paragraph
          // about the Processing environment.
          rect(width/2, height/2-40, width/2+250, height/2+100);
          fill(0);
         
          text
            ("\t\t                                                           CR\u00c9DITOS\n" +
            "\n" +
            "Desenvolvimento: Rafael Moura Tavares (Aluno do 2\u00ba ano do Curso de\n" +
            "                             Engenharia de Materiais - N\u00facleo Comum, Escola Polit\u00e9cnica\n" +
            "                             da Universidade de S\u00e3o Paulo, S\u00e3o Paulo - SP, Brasil)\n" +
            "\n" +
            "Orienta\u00e7\u00e3o: Helena Costa Ribeiro (Departamento de Engenharia\n" +
            "                   Metal\u00fargica e de Materiais, Escola Polit\u00e9cnica da Universidade \n" +
            "                   de S\u00e3o Paulo, S\u00e3o Paulo - SP, Brasil)\n" +
            "\n" +
            "Criado em:                                           \u00daltima atualiza\u00e7\u00e3o: 13/julho/2011 \n" +
            "\n" +
            "\n" +
            "O meio:    'Processing' \u00e9 uma linguagem de programa\u00e7\u00e3o e ambiente de desen-\n" +
            "              volvimento com foco principal nas artes visuais, aproveitando-se da\n" +
            "              plataforma Java e de uma comunidade virtual intensamente atuante por\n" +
            "              meio do compartilhamento de c\u00f3digos e bibliotecas atrav\u00e9s da Internet.\n" +
            "\n" +
            "                Surgiu como iniciativa de Casey Reas e Ben Fry, pesquisadores do\n" +
            "              Instituto de Tecnologia de Massachussets (MIT) dos E.U.A, sendo, des-\n" +
            "              de sua cria\u00e7\u00e3o em 2001, disponibilizado gratuitamente como software\n" +
            "              livre, acess\u00edvel a qualquer interessado a partir do download  no site\n" +
            "              'processing.org', onde podem ser encontradas informa\u00e7\u00f5es adicionais\n" + 
            "              sobre 'Processing'.\n" +
            "\n" +
            "\n" +
            "Apoio: A anima\u00e7\u00e3o 'Comportamento Viscoel\u00e1stico' foi desenvolvida no contexto do\n" +
            "           projeto 'Anima\u00e7\u00f5es para disciplinas Introdut\u00f3rias de Ci\u00eancia e Engenharia\n" +
            "           dos Materiais', integrante do 'Programa Ensinar com Pesquisa' da Pr\u00f3-Reitoria\n" +
            "           de Gradua\u00e7\u00e3o da Universidade de S\u00e3o Paulo, \u00e0 qual expressamos nossos\n" +
            "           agradecimentos pela concess\u00e3o da bolsa de Inicia\u00e7\u00e3o Cient\u00edfica.\n" +
            "           (Projeto 1887 - ano 2010)", 
            width/2-220, height/2-220 );
        }
        else if (mais == false)
        {
          // Otherwise the panel is 550×420 centred at (300, 270) and lists the references in place
          // of that paragraph.
          rect(width/2, height/2-30, width/2+250, height/2+120);
          fill(0);
          text
            ("\t\t                                                           CR\u00c9DITOS\n" +
            "\n" +
            "Desenvolvimento: Rafael Moura Tavares (Aluno do 2\u00ba ano do Curso de\n" +
            "                             Engenharia de Materiais - N\u00facleo Comum, Escola Polit\u00e9cnica\n" +
            "                             da Universidade de S\u00e3o Paulo, S\u00e3o Paulo - SP, Brasil)\n" +
            "\n" +
            "Orienta\u00e7\u00e3o: Helena Costa Ribeiro (Departamento de Engenharia\n" +
            "                   Metal\u00fargica e de Materiais, Escola Polit\u00e9cnica da Universidade \n" +
            "                   de S\u00e3o Paulo, S\u00e3o Paulo - SP, Brasil)\n" +
            "\n" +
            "Criado em:                                           \u00daltima atualiza\u00e7\u00e3o: 13/julho/2011 \n" +
            "\n" +
            "\n" +
            "Apoio: A anima\u00e7\u00e3o 'Comportamento Viscoel\u00e1stico' foi desenvolvida no contexto do\n" +
            "           projeto 'Anima\u00e7\u00f5es para disciplinas Introdut\u00f3rias de Ci\u00eancia e Engenharia\n" +
            "           dos Materiais', integrante do 'Programa Ensinar com Pesquisa' da Pr\u00f3-Reitoria\n" +
            "           de Gradua\u00e7\u00e3o da Universidade de S\u00e3o Paulo, \u00e0 qual expressamos nossos\n" +
            "           agradecimentos pela concess\u00e3o da bolsa de Inicia\u00e7\u00e3o Cient\u00edfica.\n" +
            "           (Projeto 1887 - ano 2010)" + 
            "\n" +
            "\n"+
            "                                                       REFER\u00caNCIAS\n"+
            "\n"+
            "David Roylance, 'Engineering Viscoelasticity', http://ocw.mit.edu/courses/materials\n"+
            "-science-and-engineering/3-11-mechanics-of-materials-fall-1999/, 2011-01-13\n"+
            "\n"+
            "L.H. Sperling, 'Introduction to Physical Polymer Science', 4\u00aa Edi\u00e7\u00e3o, editora John\n"+
            "Wiley & Sons, 2006 (ISBN 978-0-471-70606-9)\n"+
            "\n"+
            "William D. Callister, Jr., 'Materials science and engineering : an introduction',\n"+
            "7\u00aa Edi\u00e7\u00e3o, editora John Wiley & Sons, 2007 (ISBN: 0-471-73696-1).\n"+
            "\n"+
            "'Introdu\u00e7\u00e3o \u00e0 Ci\u00eancia dos Materiais para Engenharia' (EPUSP - PMT2100), Slides\n"+
            "da aula te\u00f3rica 9, ano 2009.",
            width/2-220, height/2-220 );
        }
        // The processing toggle is drawn and polled only while the panel is open.
        processing.display();
        processing.update();
      }    
      else
        botao.texto = "Cr\u00e9ditos";
      textFont(f, 16);
      botao.display();
      botao.update();
      // The toggle is light blue on hover, grey while the longer text is shown, and plain blue
      // otherwise.
      if (processing.over == true)
        processing.Color = color(100, 100, 255);
      else if (mais == true)
        processing.Color = color(100);
      else
        processing.Color = color(50, 50, 255);
    }

    /**
     * botao.update runs first so that its over flag matches the pointer at the moment of the
     * click. Within each if/else pair both press() calls return the same value, so a click flips
     * each flag once.
     */
    public void mousePressed()
    {
      if (processing.press() == true && mais == true)          
        mais = false;
      else if (processing.press() == true && mais == false)
        mais = true;
      botao.update();
      if (botao.press() == true && showCred == true)          
        showCred = false;
      else if (botao.press() == true && showCred == false)
        showCred = true;
    }

    /**
     * Only botao needs its pressed look cleared here, since processing is drawn without a body.
     */
    public void mouseReleased()
    { 
      botao.release();
    }
  }

  //Arrow of length len centered at (x, y); a dot if it is too short
  public void arrow(float x, float y, float len, float angle, PGraphics g) {
    // Below 5 px it draws a 4 px dot instead. Otherwise the shaft is centred on (x, y) along
    // angle, and the head is two 3×6 px wings at the len/2 end; an angle of -PI/2 points the head
    // up on screen.
    g.beginDraw();
    if (len < 5) {
      g.fill(0);
      g.ellipse(x, y, 4, 4);
    }
    else {
      g.pushMatrix();
      g.translate(x, y);
      g.rotate(angle);
      g.line(-len/2, 0, len/2, 0);
      if (len >= 0) {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, -3, -6);
        g.line(0, 0, 3, -6);
      }
      else {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, 3, 6);
        g.line(0, 0, -3, 6);
      }
      g.popMatrix();
    }
    g.endDraw();
  }

  /**
   * Same arrow as above, except that a length of 4 px or less in either direction draws nothing. A
   * negative len puts the head at the other end, pointing the other way.
   */
  public void arrow0(float x, float y, float len, float angle, PGraphics g) {
    g.beginDraw();
    if (abs(len) > 4) {
      g.pushMatrix();
      g.translate(x, y);
      g.rotate(angle);
      g.line(-len/2, 0, len/2, 0);
      if (len >= 0) {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, -3, -6);
        g.line(0, 0, 3, -6);
      }
      else {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, 3, 6);
        g.line(0, 0, -3, 6);
      }
      g.popMatrix();
      g.endDraw();
    }
  }

  /**
   * Draws a shaft and head when the signed length is more than 4 px in magnitude and a 4 px dot at
   * (x, y) otherwise, so a fully relaxed stress still leaves a marker.
   */
  public void arrow0_(float x, float y, float len, float angle, PGraphics g) {
    g.beginDraw();
    if (abs(len) > 4) {
      g.pushMatrix();
      g.translate(x, y);
      g.rotate(angle);
      g.line(-len/2, 0, len/2, 0);
      if (len >= 0) {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, -3, -6);
        g.line(0, 0, 3, -6);
      }
      else {
        g.translate(len/2, 0);
        g.rotate(-PI/2);
        g.line(0, 0, 3, 6);
        g.line(0, 0, -3, 6);
      }
      g.popMatrix();
    }
    else {
      g.fill(0);
      g.ellipse(x, y, 4, 4);
    }
    g.endDraw();
  }

  //Line from (x1, y1) to (x2, y2) with an arrow head at the end
  public void arrowline(float x1, float y1, float x2, float y2, PGraphics g) {
    // Draws only when the two points are more than 5 px apart. The head is rotated by atan2(x1-x2,
    // y2-y1): that is PI for the upward axis (10,200)→(10,0) and -PI/2 for the rightward axis
    // (10,200)→(210,200), and in both cases the 3×6 px wings turn back from the tip at (x2, y2).
    g.beginDraw();
    if (dist(x1, y1, x2, y2) > 5) {
      g.line(x1, y1, x2, y2);
      g.pushMatrix();
      g.translate(x2, y2);
      g.rotate(atan2(x1-x2, y2-y1));
      g.line(0, 0, -3, -6);
      g.line(0, 0, 3, -6);
      g.popMatrix();
    }
    g.endDraw();
  }

  /**
   * Same as arrowline, but a segment of 5 px or less becomes a 4 px dot at the start point.
   */
  public void arrowline_(float x1, float y1, float x2, float y2, PGraphics g) {
    g.beginDraw();
    if (dist(x1, y1, x2, y2) > 5) {
      g.line(x1, y1, x2, y2);
      g.pushMatrix();
      g.translate(x2, y2);
      g.rotate(atan2(x1-x2, y2-y1));
      g.line(0, 0, -3, -6);
      g.line(0, 0, 3, -6);
      g.popMatrix();
    }
    else {
      g.fill(0);
      g.ellipse(x1, y1, 4, 4);
    }
    g.endDraw();
  }

  /**
   * Push button centred at (x, y): update does the hit test, press reports and records it, release
   * clears it, and display draws a bevelled body when show is set and then the label. Inside this
   * class, width and height are the button's own size and hide the sketch's canvas size.
   */
  class Button 
  {
    //Coordinate x, y, width and height, string for the text and boolean for drawing the button body
    int x, y, width, height, fontsize;
    boolean over = false;
    boolean pressed = false;
    String texto;
    boolean show;
    /**
     * Label colour, passed to fill as a packed ARGB int.
     */
    int Color;
    //Personalization of buttons and scroll bars
    float c = 1.65f;
    /**
     * b is the bevel thickness in px around the body; c shifts the label by c/2 and scales
     * CalculateFont's estimate of width per character.
     */
    float b = 3.5f;

    /**
     * Filled by CalculateFont with the number of label lines and the length of the longest line in
     * characters.
     */
    int lines, cols;

    Button(int x_, int y_, int wi_, int he_, String texto_, boolean show_) {
      Color = color(0);
      x = x_;
      y = y_;
      width = wi_;
      height = he_;
      texto = texto_;
      show = show_;
      fontsize = 14;
    }

    /**
     * Picks a font size that fits the label: 1.65 px of button width per character of the longest
     * line, capped at the height per line. For "Modelo de\nMaxwell" on a 120×40 button that is
     * round(1.65*120/9) = 22, capped to 40/2 = 20.
     */
    public void CalculateFont() {
      String[] s = splitTokens(texto, "\n");
      cols = 0;
      for (lines=0; lines<s.length;lines++) 
        if (s[lines].length() > cols) cols = s[lines].length();
      fontsize = round(c*width/cols);
      if (fontsize > round(height/lines)) fontsize = round(height/lines);
    }

    /**
     * Hit test against the centred rectangle, edges included; press() only reads the result.
     */
    public void update() {
      if ((mouseX >= x - width/2) && (mouseX <= x + width/2) && 
        (mouseY >= y - height/2) && (mouseY <= y + height/2)) {
        over = true;
      } else {
        over = false;
      }
    }

    /**
     * Returns the hover state left by the last update and, when it is true, sets pressed so
     * display draws the sunken look until release.
     */
    public boolean press() {
      if (over) {
        pressed = true;
        return true;
      } 
      else {
        return false;
      }
    }

    public void release() {
      pressed = false;
      fill(0);
    }

    /**
     * The bevel is four quads of thickness b: the left and bottom strips take one shade and the
     * top and right the other. The shades swap between idle and hover and are tinted when pressed,
     * so the button looks raised or sunk. All shades come from the grey 0xAAAAAA: conclr lies 80%
     * of the way from black to it and conclr2 80% of the way from white.
     */
    public void display() {
      pushStyle();
      if (show) {
        //The colors lines make the buttons with volume
        int baseclr = color(0xffAAAAAA);
        int conclr = lerpColor(color(0,0,0), baseclr ,0.8f);
        int conclr2 = lerpColor(color(255,255,255), baseclr ,0.8f);
        // The RGB complement of the base grey, 0x555555 here.
        int whiteclr = color(255-red(baseclr),255-green(baseclr),255-blue(baseclr));

        beginShape(QUADS);
        noStroke();
        if (pressed)  {
          fill(lerpColor(whiteclr,conclr2,0.9f));
        }
        else if (over) {
          fill(conclr2);
        }
        else {
          fill(conclr);
        }
        vertex(x-(width+b)/2, y-(height+b)/2);
        vertex(x-width/2, y-height/2);
        vertex(x-width/2, y+height/2); 
        vertex(x-(width+b)/2, y+(height+b)/2);
        vertex(x-(width+b)/2, y+(height+b)/2); 
        vertex(x-width/2, y+height/2);
        vertex(x+width/2, y+height/2); 
        vertex(x+(width+b)/2, y+(height+b)/2);

        if (pressed)  {
          fill(lerpColor(whiteclr,conclr,0.9f));
        }
        else if (over) {
          fill(conclr);
        }
        else {
          fill(conclr2);
        }
        vertex(x-(width+b)/2, y-(height+b)/2);
        vertex(x-width/2, y-height/2);
        vertex(x+width/2, y-height/2);
        vertex(x+(width+b)/2, y-(height+b)/2);
        vertex(x+(width+b)/2, y-(height+b)/2);
        vertex(x+width/2, y-height/2);
        vertex(x+width/2, y+height/2);
        vertex(x+(width+b)/2, y+(height+b)/2);
        endShape();

        if (pressed) {
          fill(lerpColor(whiteclr,conclr, 0.5f));
        }
        else if (over) {
          fill(lerpColor(conclr, baseclr, 0.7f));
        }
        else {
          fill(baseclr);
        }
        //main button
        rectMode(CENTER);
        rect(x, y, width, height);

        if (pressed) {
          fill(lerpColor(color(brightness(baseclr)>128?0:255), baseclr, 0.7f));
        }
        else if (over) {
          fill(lerpColor(color(brightness(baseclr)>128?0:255), conclr2, 0.2f));
        }
        else {
          fill(lerpColor(color(brightness(baseclr)>128?0:255), conclr, 0.2f));
        }
      }

      textAlign( CENTER, CENTER );
      textFont(f, fontsize);
      textLeading(fontsize);
      fill(Color);
      // The label is centred on the button, nudged c/2 right and b/2 up; popStyle then undoes the
      // font change that follows.
      text(texto, x+c/2, y-b/2);
      rectMode(CORNER);
      textFont(f, 20);
      popStyle();
    }
  }

  //Only being used on the Maxwell model
  public void drawMax(float x, float y, float sigma) {
    // Draws on the sketch's own surface g, and the 1.1 scale also applies to the translation.
    // Damper and spring both get 1.6*sigma*exp(-t*E/eta), which starts near 0.38 for sigma 0.239
    // and decays toward 0, so the piston and the coil length relax together.
    pushMatrix();
    scale(1.1f);
    translate(x, y);
    strokeWeight(2);
    stroke(0);
    //top
    line(50, 50, 150, 50);
    //bottom
    line(50, 230, 150, 230);
    noFill();
    drawDamp(100, 150, 80, 50, 1.6f*sigma*exp(-t*E/eta), g);
    drawSpring(100, 50, 100, 75, 1.6f*sigma*exp(-t*E/eta), g);
    popMatrix();

    // While stopped, a wide translucent blue arrow sits behind the black one as a drag hint, and
    // it is darker while the pointer is over the stress slider.
    if (!playing) {
      if (stress.over) {
        stroke(50, 50, 200, 30);
      }
      else {
        stroke(50, 50, 200, 10);
      }
      strokeWeight(7);
      // The arrow is centred 25 px below the slider's ypos and points up. Its length,
      // 350*sigma*exp(-t*E/eta), is about 84 px at sigma 0.239 and becomes a dot once t*E/eta
      // passes about 3.04, where the length drops under 4 px.
      arrow0_(stress.xpos, stress.ypos+25, 350*sigma*exp(-t*E/eta), -PI/2, g);
    }
    stroke(0);
    strokeWeight(2);
    arrow0_(stress.xpos, stress.ypos+25, 350*sigma*exp(-t*E/eta), -PI/2, g);
  }

  //Only being used on the Kelvin model
  public void drawKelv(float x, float y, float sigma) {
    // Everything moves by 80 px times the strain sigma/G*(1 - exp(-t*G/eta)): the top bar and the
    // upper string ends rise by it while the bottom bar stays at y 90, so the spring and the
    // damper stretch by the same amount.
    pushMatrix();
    translate(x, y);
    strokeWeight(2);
    stroke(0);
    //top
    line(-100, -80*(sigma/G*(1-exp(-t*G/eta)))-50, 100, -80*(sigma/G*(1-exp(-t*G/eta)))-50);
    //bottom
    line(-100, 90, 100, 90);
    //strings at the spring
    line(-50, -80*(sigma/G*(1-exp(-t*G/eta)))-50, -50, 19-80*(sigma/G*(1-exp(-t*G/eta))));
    line(-50, 62, -50, 90);
    noFill();
    // The damper gets 0.45 minus the strain, so its piston moves up as the strain grows; at strain
    // 0 the piston plate sits 80*1.1*0.45 + 25 ≈ 64.6 px below its local origin.
    drawDamp (-50, -20, 80, 50, 0.45f-sigma/G*(1-exp(-t*G/eta)), g);
    pushMatrix();

    // Rotating by PI flips the spring, so its anchor (-50, -70) lands at (50, 70) and the coil
    // grows upward as its argument, strain minus 0.45, increases.
    rotate(PI);
    drawSpring(-50, -70, 100, 40, -0.45f+sigma/G*(1-exp(-t*G/eta)), g);

    popMatrix();
    //strings at the damper
    line(50, -80*(sigma/G*(1-exp(-t*G/eta)))-50, 50, 19-80*(sigma/G*(1-exp(-t*G/eta))));
    line(50, 62, 50, 90);
    strokeWeight(1);
    popMatrix();

    if (!playing) {
      if (stress.over) {
        stroke(50, 50, 200, 30);
      }
      else {
        stroke(50, 50, 200, 10);
      }
      strokeWeight(7);
      // The applied-load arrow is 120*sigma px long and centred 60*sigma above ypos + 40 - d, so
      // its lower end sits at ypos + 40 - d. With ypos 130 that is y 170 - d, the screen height of
      // the top bar.
      arrow0_(stress.xpos, stress.ypos-60*sigma-80*(sigma/G*(1-exp(-t*G/eta)))+40, 120*sigma, -PI/2, g);
    }
    stroke(0);
    strokeWeight(2);
    arrow0_(stress.xpos, stress.ypos-60*sigma-80*(sigma/G*(1-exp(-t*G/eta)))+40, 120*sigma, -PI/2, g);
  }
  /**
   * Same zigzag as drawSpring, with stretch factor s = sigma + 1 and half-width dx/(2.4*s), but
   * shifted up by ly/2 so that it is centred on y and drawn with a 2.5 px rounded stroke.
   */
  public void drawSpringKelv(float x, float y, float ly, float dx, float sigma, PGraphics g) {
    g.pushMatrix();
    g.strokeWeight(2.5f);
    g.strokeJoin(ROUND);
    g.translate(x, y-ly/2);
    g.beginShape();
    sigma = sigma+1;
    noFill();
    g.vertex(0, 0);//upper dash
    g.vertex(0, ly*sigma/4.8f);
    for (int j = 0; j < 8;j++) {
      g.vertex(pow(-1, j)*(dx)/(2.4f*sigma), ly*sigma/5+ly*sigma*(j+1)/16);
    }
    g.vertex(0, ly*sigma*3/4);//bottom dash
    g.vertex(0, ly*sigma);
    g.endShape();
    g.popMatrix();
  }
  /**
   * Uses s = sigma + 1, and any s below 0.3 is replaced by 1.3. The piston plate sits at ly*(s -
   * 0.8) with a 20 px rod above it, inside an open cylinder from ly/4 to ly, and all of it is
   * shifted up by ly/2.
   */
  public void drawDampKelv(float x, float y, float ly, float dx, float sigma, PGraphics g) 
  {
    g.pushMatrix();
    g.translate(x, y-ly/2);
    sigma = sigma+1;
    if (sigma < 0.3f) sigma = 1.3f;
    g.line(0, ly*(sigma-0.8f)-20, 0, ly*(sigma-0.8f)); // upper dash
    g.strokeWeight(5.0f);
    g.line(-dx/2, ly*(sigma-0.8f), dx/2, ly*(sigma-0.8f));
    g.strokeWeight(2.0f);
    rectMode(CORNERS);
    g.beginShape();
    g.noFill();
    g.vertex(-(dx)/2, ly/4);
    g.vertex(-(dx)/2, ly);
    g.vertex(dx/2, ly);
    g.vertex(dx/2, ly/4);
    g.endShape();
    g.popMatrix();
  }
  /**
   * The stretch factor s = sigma + 1 makes the total length ly*s: a lead down to ly*s/4.8, eight
   * alternating zigzag points from 0.2625 to 0.7 of ly*s, then a lead from 0.75 of ly*s to the
   * end. The half-width dx/(2.4*s) narrows as the spring stretches; with Maxwell's dx of 75 and
   * sigma 0 it is 31.25 px.
   */
  public void drawSpring(float x, float y, float ly, float dx, float sigma, PGraphics g) 
  {
    g.pushMatrix();
    g.translate(x, y);
    g.beginShape();
    g.strokeJoin(ROUND);
    sigma = sigma+1;
    noFill();
    g.vertex(0, 0);//upper dash
    g.vertex(0, ly*sigma/4.8f);
    for (int j = 0; j < 8;j++) {
      g.vertex(pow(-1, j)*dx/2/(1.2f*sigma), ly*sigma/5+ly*sigma*(j+1)/16);
    }
    g.vertex(0, ly*sigma*3/4);//bottom dash
    g.vertex(0, ly*sigma);
    g.endShape();
    g.popMatrix();
  }
  /**
   * The rod runs from ly*1.1*sigma down 25 px to a 5 px thick piston plate, below which the fluid
   * rectangle fills to the cylinder bottom at ly. The open cylinder walls start at ly/4, so a
   * larger sigma pushes the piston deeper.
   */
  public void drawDamp(float x, float y, float ly, float dx, float sigma, PGraphics g) 
  {
    g.pushMatrix();
    g.translate(x, y);
    g.line(0, ly*1.1f*sigma, 0, ly*1.1f*sigma+25);
    g.strokeWeight(5.0f);
    g.line(-dx/2, ly*1.1f*sigma+25, dx/2, ly*1.1f*sigma+25);
    g.strokeWeight(2.0f);
    // The fluid tint follows temp: at 250 it is (50, 0, 170), bluish, and at 1000 it is (200, 0,
    // 20), reddish. Alpha 10 keeps it faint.
    g.fill(2*PApplet.parseInt(temp*0.1f), 0, 220-2*PApplet.parseInt(temp*0.1f), 10);
    rectMode(CORNERS);
    g.rect(-dx/2, ly*1.1f*sigma+25, dx/2, ly);
    g.beginShape();
    g.noFill();
    g.vertex(-(dx)/2, ly/4);
    g.vertex(-(dx)/2, ly);
    g.vertex(dx/2, ly);
    g.vertex(dx/2, ly/4);
    g.endShape();
    g.popMatrix();
  }

  //Two graphs: stress x time (Maxwell, tipo 3) and strain x time (Kelvin, tipo 4)
  public void drawGraphs(float x, float y, float w, float h, int tipo, PGraphics g) {
    // beginDraw and endDraw wrap everything because the target is the offscreen buffer. The origin
    // moves to (x, y), the lower-left corner of the graph, so curves rise along negative y.
    g.beginDraw();
    g.pushMatrix();
    g.translate(x, y);
    g.noFill();

    if (tipo == 3) {/*Max*/
      g.smooth();
      g.background(255, 1);
      g.pushMatrix();
      g.strokeWeight(1);
      g.stroke(0);
      // The axes run h px up and w px right from (x, y).
      arrowline(x, y, x, y-h, g);
      arrowline(x, y, x+w, y, g);
      g.popMatrix();
      g.textFont(fontTitle);
      g.textSize(13);
      g.text("Tempo", 75, 15);
      g.text("Tens\u00e3o", 7, -190);
      g.textFont(f);
      g.textSize(12);
      g.beginShape();
      g.strokeWeight(1);
      g.strokeWeight(1.5f);

      g.stroke(100, 100, 160);

      // Draws one vertex per pixel column. Column i is time i/54, since the moving dot sits at
      // 54*t, and the height is 0.8*h*4*sigma0 decayed by exp(-(i/32)*E/eta); with sigma0 0.239
      // and h 200 the curve starts 153 px up.
      for (float i = 0;i <= 54*t;i++) {
        g.vertex(i, -h*(4*sigma0*exp(-i/32*E/eta))*0.8f);
      }
      g.fill(0);
      // The dot's factor of 1.7 is close to the 54/32 = 1.6875 that the curve has at column 54*t,
      // so the dot rides on the end of the curve.
      g.ellipse(54*t, -h*(4*sigma0*exp(-1.7f*t*E/eta)*0.8f), 5, 5);
      g.noFill();
      g.endShape();
    }
    //Only being used on the Kelvin model
    if (tipo == 4) {      
      g.pushMatrix();
      g.stroke(0);
      g.background(255, 1);
      g.strokeWeight(1);
      arrowline(x, y, x, y-h, g);
      arrowline(x, y, x+w, y, g);
      g.popMatrix();
      g.textFont(fontTitle);
      g.textSize(13);
      g.text("Tempo", 75, 15);
      g.text("Deforma\u00e7\u00e3o", 5, -190);
      g.beginShape();
      g.strokeWeight(1);
      g.textSize(12);
      g.beginShape();
      g.strokeWeight(1.5f);
      g.stroke(100, 100, 160);

      // Samples the strain every 0.01 time units at 10 px per unit, so t = 17 spans 170 px. The
      // height h*sigma0/G*(1 - exp(-i*G/eta)) rises toward 72 px when sigma0 is 0.361.
      for (float i = 0;i < t; i=i+0.01f) {
        g.vertex(10*i, -h*(sigma0/G*(1-exp(-i/eta*G))));
      }
      g.fill(0);      
      g.noFill();
      g.endShape();
      g.fill(0);
      // Marks the current strain at x = 10*t with the same expression that drawKelv uses to lift
      // the top bar.
      g.ellipse(10*t, -h*(sigma0/G*(1-exp(-t/eta*G))), 5, 5);
      g.noFill();
      g.endShape();
    }
    g.popMatrix();
    g.endDraw();
  }

  //Draws a line point by point following a 16-bit dash pattern
  public void patternLine(int x1, int y1, int x2, int y2, int pattern, int pattern_length)
  {
    // Bresenham line plotted with point(), stepping along the longer axis. pattern is a 16-bit
    // mask read from its lowest bit: a 1 plots the point and a 0 skips it.
    int step, dx, dy, err, x, y, steep, tmp, bit;
    int mask = pattern;
    int count = pattern_length;

    // For steep lines x and y are swapped so the loop runs over the axis that changes most;
    // point() swaps them back when plotting.
    steep = (abs(y2-y1) > abs(x2-x1)) ? 1 : 0;

    if (steep != 0) {
      tmp = x1;
      x1 = y1;
      y1 = tmp;
      tmp = x2;
      x2 = y2;
      y2 = tmp;
    }

    // Ordering the ends lets x only increase, and step then carries the direction of y.
    if (x1 > x2) {
      tmp = x1;
      x1 = x2;
      x2 = tmp;
      tmp = y1;
      y1 = y2;
      y2 = tmp;
    }

    dx = x2-x1;
    dy = abs(y2-y1);
    // err starts at -(dx+1)/2 with integer division. For (0,0)→(10,3): dx is 10, dy 3 and err -5;
    // y increments after the points at x 1, 4 and 8, so the last point is (10, 3).
    err = -(dx+1)/2;

    y = y1;
    step = (y1 < y2) ? 1 : -1;

    for (x = x1; x <= x2; x++)
    {
      if ((mask & 1) == 1)
      {
        if (steep != 0) point(y, x);
        else point(x, y);
        // Keeps the low bit just used, as 1 << 15, so the rotation below moves it to the top.
        bit = 32768;
      }
      else bit = 0;

      //Rotates the pattern once every pattern_length points
      if (--count <= 0)
      {
        // Rotates the mask right by one while keeping 16 bits. For example, 0xF0F0 with
        // pattern_length 1 leaves 4 points off and 4 on, repeating, and pattern_length 2 stretches
        // each bit over two points. A pattern_length of 0 or less rotates after every point, the
        // same as 1.
        mask = (mask >> 1) + bit;
        count = pattern_length;
      }

      err += dy;

      if (err >= 0)
      {
        y += step;
        err -= dx;
      }
    }
  }

  /**
   * Text tables indexed [row][lang]; setText fills only column 0, and polyExplain only in rows 0–5
   * of its 8.
   */
  String[][]
    polyExplain = new String[8][2], 
  polyScreen = new String[28][2];


  //----------------------  setText()  ----------------------------
  public void setText() {

    //polyScreen
    polyScreen[0][0] =  "Modelo de\nMaxwell"; 
    // Rows 0–3 label the relax, creep, play and back buttons. Rows 23 and 24 are the stop and
    // start texts for Maxwell's play button, 26 and 27 the start and stop texts for Kelvin's, and
    // the rest are titles, slider labels and tooltip texts.
    polyScreen[1][0] =  "Modelo de\nVoigt-Kelvin";
    polyScreen[2][0] =  "Iniciar\nRelaxa\u00e7\u00e3o";
    polyScreen[3][0] =  "<<Voltar";
    polyScreen[4][0] =  "Comportamento Viscoel\u00e1stico";
    polyScreen[5][0] =  "Modelo de Maxwell";
    polyScreen[6][0] =  "Tens\u00e3o (em\nfun\u00e7\u00e3o do tempo)";
    polyScreen[7][0] =  "Tens\u00e3o inicial";
    polyScreen[8][0] =  "Tempo";
    polyScreen[9][0] =  "Constante el\u00e1stica da mola\n(sens\u00edvel a temperatura)";
    polyScreen[10][0] = "Viscosidade do amortecedor\n(muito sens\u00edvel a temperatura)";
    polyScreen[11][0] = "Tempo de relaxa\u00e7\u00e3o=\u03b7/E";
    polyScreen[12][0] = "Tens\u00e3o\ninicial";
    polyScreen[13][0] = "Tens\u00e3o";
    polyScreen[14][0] = "Temperatura: Baixa";
    polyScreen[15][0] = "Temperatura: M\u00e9dia";
    polyScreen[16][0] = "Temperatura: Alta";
    polyScreen[17][0] = "Modelo de Voigt-Kelvin";
    polyScreen[18][0] = "Tens\u00e3o\nAplicada";
    polyScreen[19][0] = "Deforma\u00e7\u00e3o (em\nfun\u00e7\u00e3o do tempo)";
    polyScreen[20][0] = "Tens\u00e3o aplicada";
    polyScreen[21][0] = "M\u00f3dulo de cisalhamento\n(dependente da temperatura)";
    polyScreen[22][0] = "Tempo";
    polyScreen[23][0] = "Parar\nRelaxa\u00e7\u00e3o";
    polyScreen[24][0] = "Iniciar\nRelaxa\u00e7\u00e3o";
    polyScreen[25][0] = "Tempo de retarda\u00e7\u00e3o = \u03b7/G";
    polyScreen[26][0] = "Iniciar\nFlu\u00eancia";
    polyScreen[27][0] = "Parar\nFlu\u00eancia";
    

    // Rows 0 and 1 are the home-screen introduction, rows 2 and 3 the Maxwell description and
    // instructions, and rows 4 and 5 the Kelvin ones; draw wraps each of them in a text box.
    polyExplain[0][0] = 
      "Viscoelasticidade \u00e9 a propriedade de materiais que exibem caracter\u00edsticas mec\u00e2nicas "
        + "tanto viscosas quanto el\u00e1sticas.  No comportamento el\u00e1stico (como o exibido por um "
          + "s\u00f3lido Hookeano), o material  deforma-se  instantaneamente  e de maneira revers\u00edvel "
          + "quando sujeito a uma tens\u00e3o.  No comportamento  viscoso (como o exibido por um l\u00edquido "
          + " Newtoniano), o corpo resiste  \u00e0  deforma\u00e7\u00e3o, apresentando  uma taxa de de- forma\u00e7\u00e3o "
          + "linearmente proporcional  \u00e0 tens\u00e3o aplicada.  Materiais de comportamento "
          + "viscoel\u00e1stico apresentam  uma  combina\u00e7\u00e3o  dessas  propriedades, sendo seus "
          + "comportamentos mec\u00e2nicos dependentes do tempo e da temperatura. ";

    polyExplain[1][0] = 
      "Diferentes modelos podem ser utilizados para estudar o comportamento visco- "
        + "el\u00e1stico. Nesta anima\u00e7\u00e3o exploraremos os dois modelos mais simples, baseados em "
          + "combina\u00e7\u00f5es de mola (representando  o  comportamento de  um  s\u00f3lido  Hookeano)  e "
          + "amortecedor  (representando o comportamento  de  um  flu\u00eddo  Newtoniano):\n o MODELO "
          + "DE MAXWELL e o MODELO DE VOIGT-KELVIN.\n\n Selecione o modelo de interesse nos "
          + "bot\u00f5es abaixo: ";

          polyExplain[2][0] = 
            "No modelo de Maxwell, o material \u00e9 representado por um arranjo em s\u00e9rie de uma mola e um amortecedor. "
            + " Aplicando-se uma  tens\u00e3o, a mola  sofre uma  deforma\u00e7\u00e3o inicial instant\u00e2nea \u03b5\u2080.  Mantendo-se  "
            + "a  deforma\u00e7\u00e3o  \u03b5\u2080  do  sistema  constante, o componente  viscoso  alterar\u00e1  seu  comprimento  e "
            + "a  tens\u00e3o necess\u00e1ria para manter a deforma\u00e7\u00e3o diminuir\u00e1. Esse modelo \u00e9 \u00fatil para "
            + "descrever a RELAXA\u00c7\u00c3O DE TENS\u00c3O em fun\u00e7\u00e3o do tempo e da "
            + "temperatura.";

          polyExplain[3][0] = 
            "Ajuste a tens\u00e3o inicial arrastando o mouse sobre a seta ao lado do sistema mola\u2013amortecedor, "
            + "controle a temperatura por meio do slider, aperte o bot\u00e3o 'Iniciar Relaxa\u00e7\u00e3o' para "
            + "observar a relaxa\u00e7\u00e3o da tens\u00e3o em fun\u00e7\u00e3o do tempo e aperte o bot\u00e3o 'Parar Relaxa\u00e7\u00e3o' "
            + "para retornar ao instante inicial.\n"
            + "A defini\u00e7\u00e3o das vari\u00e1veis das equa\u00e7\u00f5es pode ser vista colocando-se o mouse sobre cada uma "
            + "delas.";

          polyExplain[4][0] = 
            "No  modelo  de  Voigt-Kelvin,  o  material  \u00e9  representado "
            + "por um arranjo em paralelo de uma mola e um amortecedor.  "
            + "Aplicando uma tens\u00e3o constante sobre o sistema, o  amortecedor  "
            + "impedir\u00e1  uma  deforma\u00e7\u00e3o  inicial,  se  distendendo  e permitindo a "
            + "deforma\u00e7\u00e3o  do  sistema com o  passar do  tempo. Esse modelo \u00e9 \u00fatil para "
            + "descrever a FLU\u00caNCIA  de  um  material, isto \u00e9, sua tend\u00eancia  a  sofrer  "
            + "uma  deforma\u00e7\u00e3o  permanente,  que depende  do  tempo,  quando exposto a "
            + "carregamentos mec\u00e2nicos constantes. A flu\u00eancia \u00e9 observada em todos os tipos de "
            + " materiais, mas \u00e9 de  especial  import\u00e2ncia para pl\u00e1sticos amorfos e para metais sob altas temperaturas.";

          polyExplain[5][0] =  
            "Ajuste  a  tens\u00e3o  constante  aplicada  arrastando  o  mouse  sobre  a  seta  "
            + "acima  do  sistema mola\u2013 amortecedor, controle a temperatura por meio do slider, "
            + "aperte o bot\u00e3o 'Iniciar Flu\u00eancia' para observar a "
            + "deforma\u00e7\u00e3o em fun\u00e7\u00e3o do tempo e aperte o bot\u00e3o 'Parar "
            + "Flu\u00eancia' para retornar ao instante inicial.\n"
            + "A defini\u00e7\u00e3o das vari\u00e1veis das equa\u00e7\u00f5es pode ser vista colocando-se o mouse sobre cada uma "
            + "delas.";
  }

  //Scroll bars
  boolean showHUD = false;
  /**
   * Slider whose shape sets its direction: a bar wider than tall moves along x, otherwise along y.
   * update tracks the drag and clamps spos, display draws the bar, and getPos turns spos into a
   * fraction from 0 to 1. xpos and ypos are the bar's centre for both the hit test and the
   * drawing.
   */
  class Scrollbar {
    float xpos, ypos;     //x and y positions of scrollbar
    float spos;           //slider position
    float swidth, sheight;    //width and height of scrollbar
    float loose;          //how loose/heavy
    boolean over;         //is the mouse over the slider?
    /**
     * Keeps a drag going after the pointer leaves the bar, until the mouse is released.
     */
    boolean locked;
    //Personalization of buttons and scroll bars
    float c = 0.65f;
    float b = 2.5f;
    float sliderWidth, sliderHeight;

    Scrollbar(float x, float y, float sw, float sh, float sliderW, float sliderH) {
      swidth = sw;
      sheight = sh;
      
      xpos = x;
      // The given y is moved up by half the height, so the temperature bar's 350 becomes a centre
      // of 345.
      ypos = y-sheight/2;
      
      sliderWidth = sliderW;
      // Sets the starting slider position: for temperature, spos = 398 - 50 + 10 = 358, which
      // getPos reads as 5/90 ≈ 0.056.
      sliderHeight = sliderH;
      
      //Horizontal or vertical scroll bar
      if (swidth > sheight) spos = xpos - swidth/2 + sliderWidth;
      else spos = ypos - sheight/2 + sliderHeight*1.06f;
    }

    /**
     * The lock is taken only when the press happens over the bar, so a drag that starts elsewhere
     * does not grab it. While locked, spos follows the pointer along the bar's axis; in every case
     * it is clamped so the slider stays inside, which keeps temperature's spos within 353–443.
     */
    public void update() {
      if (over()) {
        over = true;
      } 
      else {
        over = false;
      }
      if (mousePressed && over) {
        locked = true;
      }
      if (!mousePressed) {
        locked = false;
      }
      if (locked) {
        if (swidth >= sheight) {
          spos = mouseX;
          if (spos-sliderWidth/2 < xpos-swidth/2) {
            spos = xpos-swidth/2+sliderWidth/2;
          }
          if (spos+sliderWidth/2 > xpos+swidth/2) {
            spos = xpos+swidth/2-sliderWidth/2;
          }
        }
        else {
          spos = mouseY;
          if (spos-sliderHeight/2 < ypos-sheight/2) {
            spos = ypos-sheight/2+sliderHeight/2;
          }
          if (spos+sliderHeight/2 > ypos+sheight/2) {
            spos = ypos+sheight/2-sliderHeight/2;
          }
        }
      }
      else {
        if (swidth >= sheight) {
          if (spos-sliderWidth/2 < xpos-swidth/2) {
            spos = xpos-swidth/2+sliderWidth/2;
          }
          if (spos+sliderWidth/2 > xpos+swidth/2) {
            spos = xpos+swidth/2-sliderWidth/2;
          }
        } 
        else {
          if (spos-sliderHeight/2 <ypos-sheight/2) {
            spos = ypos-sheight/2+sliderHeight/2;
          }
          if (spos+sliderHeight/2 > ypos+sheight/2) {
            spos = ypos+sheight/2-sliderHeight/2;
          }
        }
      }
    }

    public int constrain(int val, int minv, int maxv) {
      return min(max(val, minv), maxv);
    }

    /**
     * Strict comparisons, so the exact edge of the bar does not count as over.
     */
    public boolean over() {
      if ((mouseX > xpos-swidth/2 && mouseX < xpos+swidth/2) &&
        (mouseY > ypos-sheight/2 && mouseY < ypos+sheight/2)) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Bevelled like Button: grey strips on the left and bottom and near-black on the top and
     * right, then a faint body and the slider, which is darker while hovered or dragged. The bar's
     * direction decides whether the slider is drawn at (spos, ypos) or at (xpos, spos).
     */
    public void display() {
      if (showHUD) {
        fill(21, 124, 201);
      }
      pushStyle();
      beginShape(QUADS);
      noStroke();
      fill(0xffAAAAAA);

      vertex(xpos-(swidth+b)/2, ypos-(sheight+b)/2);
      vertex(xpos-swidth/2, ypos-sheight/2);
      vertex(xpos-swidth/2, ypos+sheight/2); 
      vertex(xpos-(swidth+b)/2, ypos+(sheight+b)/2);
      vertex(xpos-(swidth+b)/2, ypos+(sheight+b)/2); 
      vertex(xpos-swidth/2, ypos+sheight/2);
      vertex(xpos+swidth/2, ypos+sheight/2); 
      vertex(xpos+(swidth+b)/2, ypos+(sheight+b)/2);

      fill(0xff000001);
      vertex(xpos-(swidth+b)/2, ypos-(sheight+b)/2);
      vertex(xpos-swidth/2, ypos-sheight/2);
      vertex(xpos+swidth/2, ypos-sheight/2);
      vertex(xpos+(swidth+b)/2, ypos-(sheight+b)/2);
      vertex(xpos+(swidth+b)/2, ypos-(sheight+b)/2);
      vertex(xpos+swidth/2, ypos-sheight/2);
      vertex(xpos+swidth/2, ypos+sheight/2); 
      vertex(xpos+(swidth+b)/2, ypos+(sheight+b)/2);
      endShape();

      fill(150, 5);
      rectMode(CENTER);
      rect(xpos, ypos, swidth, sheight);
      if (over || locked) {
        fill(87, 87, 87);
      } 
      else {
        fill(122, 122, 122);
      }
      if (swidth > sheight) {
        rect(spos, ypos, sliderWidth, sliderHeight);
        beginShape(QUADS);
        noStroke();
        fill(0xff000001);

        vertex(spos-(sliderWidth+b)/2, ypos-(sliderHeight+b)/2);
        vertex(spos-sliderWidth/2, ypos-sliderHeight/2);
        vertex(spos-sliderWidth/2, ypos+sliderHeight/2); 
        vertex(spos-(sliderWidth+b)/2, ypos+(sliderHeight+b)/2);
        vertex(spos-(sliderWidth+b)/2, ypos+(sliderHeight+b)/2); 
        vertex(spos-sliderWidth/2, ypos+sliderHeight/2);
        vertex(spos+sliderWidth/2, ypos+sliderHeight/2); 
        vertex(spos+(sliderWidth+b)/2, ypos+(sliderHeight+b)/2);

        fill(0xffAAAAAA);
        vertex(spos-(sliderWidth+b)/2, ypos-(sliderHeight+b)/2);
        vertex(spos-sliderWidth/2, ypos-sliderHeight/2);
        vertex(spos+sliderWidth/2, ypos-sliderHeight/2);
        vertex(spos+(sliderWidth+b)/2, ypos-(sliderHeight+b)/2);
        vertex(spos+(sliderWidth+b)/2, ypos-(sliderHeight+b)/2);
        vertex(spos+sliderWidth/2, ypos-sliderHeight/2);
        vertex(spos+sliderWidth/2, ypos+sliderHeight/2); 
        vertex(spos+(sliderWidth+b)/2, ypos+(sliderHeight+b)/2);
        endShape();
      } 
      else {
        rect(xpos, spos, sliderWidth, sliderHeight);  
        beginShape(QUADS);
        noStroke();
        fill(0xff000001);

        vertex(xpos-(sliderWidth+b)/2, spos-(sliderHeight+b)/2);
        vertex(xpos-sliderWidth/2, spos-sliderHeight/2);
        vertex(xpos-sliderWidth/2, spos+sliderHeight/2); 
        vertex(xpos-(sliderWidth+b)/2, spos+(sliderHeight+b)/2);
        vertex(xpos-(sliderWidth+b)/2, spos+(sliderHeight+b)/2); 
        vertex(xpos-sliderWidth/2, spos+sliderHeight/2);
        vertex(xpos+sliderWidth/2, spos+sliderHeight/2); 
        vertex(xpos+(sliderWidth+b)/2, spos+(sliderHeight+b)/2);

        fill(0xffAAAAAA);
        vertex(xpos-(sliderWidth+b)/2, spos-(sliderHeight+b)/2);
        vertex(xpos-sliderWidth/2, spos-sliderHeight/2);
        vertex(xpos+sliderWidth/2, spos-sliderHeight/2);
        vertex(xpos+(sliderWidth+b)/2, spos-(sliderHeight+b)/2);
        vertex(xpos+(sliderWidth+b)/2, spos-(sliderHeight+b)/2);
        vertex(xpos+sliderWidth/2, spos-sliderHeight/2);
        vertex(xpos+sliderWidth/2, spos+sliderHeight/2); 
        vertex(xpos+(sliderWidth+b)/2, spos+(sliderHeight+b)/2);
        endShape();
      }
      fill(0);
      popStyle();
    }

    /**
     * Fraction of travel: 0 with the slider at the left or top end and 1 at the other. For
     * temperature, spos 398 gives (398 - 398 + 50 - 5)/90 = 0.5, so temp is 750.
     */
    public float getPos() {
      if (swidth >= sheight) {
        return (spos-xpos+swidth/2-sliderWidth/2) / (swidth-sliderWidth);
      }
      else {
        return (spos-ypos+sheight/2-sliderHeight/2) / (sheight-sliderHeight);
      }
    }
  }

  //Attempts to draw the variables
public void variable(String s[], String h[], float x, float y, int dx) {
  // Each s[i] is a symbol code whose first character is the symbol. A second character of '*' adds
  // a vector arrow above it, '_' a subscript and '^' a superscript taken from the third character,
  // and a fourth character of '+' or '-' prints that sign before the symbol. Glyphs sit dx px
  // apart, hovering over slot i shows h[i] one line below, codes using '_' or '^' need at least
  // three characters, and every code needs at least one.
  pushStyle();
  textSize(dx);
  textLeading(dx);
  textAlign(LEFT);
  fill(0);
  for (int i = 0; i<s.length; i++) {
    fill(0);
    stroke(0);
    if (mouseX>x+1.5f*i*dx && mouseX<x+(1.5f*i+1)*dx && mouseY>y-dx && mouseY<y) {
      text(h[i], x+i*dx, y+dx);
    }   
    if (s[i].length()>1) {   
      if (s[i].charAt(1) == '*') 
        arrowline(x+(i+0.1f)*dx, y-dx, x+(0.8f+i)*dx, y-dx, g);
      if (s[i].charAt(1) == '_') {
        textSize(dx/1.5f);
        text(s[i].charAt(2), x+(i+0.5f)*dx, y+dx/4);
        textSize(dx);
      }
      if (s[i].charAt(1) == '^') {
        textSize(dx/1.5f);
        text(s[i].charAt(2), x+(i+0.5f)*dx, y-dx/2);
        textSize(dx);
      }
      if (s[i].length()>3) {
        if (s[i].charAt(3) == '+') text("+"+s[i].charAt(0), x+i*dx - dx/1.8f, y);
        if (s[i].charAt(3) == '-') text("-"+s[i].charAt(0), x+i*dx - dx/1.8f, y);
      }
      else text(s[i].charAt(0), x+i*dx, y);
    }
    else 
      text(s[i].charAt(0), x+i*dx, y);
  }
  popStyle();
}

  /**
   * Single-symbol form: the hover zone is a square of side 2*dx around (x, y), and it passes the
   * help text to explicacao at (px, py), where a nonzero boxFlag adds the shaded box.
   */
  public void variable(String s, String h, float x, float y, int dx, float px, float py, float boxFlag, float alit) {
    pushStyle();
    textSize(dx);
    textLeading(dx);
    textAlign(LEFT);
    fill(0);
    stroke(0);
    if (mouseX>x-dx && mouseX<x+dx && mouseY>y-dx && mouseY<y+dx) {
      explicacao(px, py, h, boxFlag, alit, dx);
    }
    if (s.length()>1) {
      if (s.charAt(1) == '*') 
        arrowline(x+(0.1f)*dx, y-dx, x+(0.8f)*dx, y-dx, g);
      if (s.charAt(1) == '_') {
        textSize(dx/1.5f);
        text(s.charAt(2), x+(0.8f)*dx, y+dx/4);
        textSize(dx);
      }
      if (s.charAt(1) == '^') {
        textSize(dx/1.5f);
        text(s.charAt(2), x+(0.5f)*dx, y-dx/2);
        textSize(dx);
      }
      if (s.length()>3) {
        if (s.charAt(3) == '+') text("+"+s.charAt(0), x - dx/1.8f, y);
        if (s.charAt(3) == '-') text("-"+s.charAt(0), x - dx/1.8f, y);
        if (s.charAt(1) == '^') {
          text(s.charAt(0), x, y);
          textSize(dx/1.5f);
          text(s.charAt(2), x+(0.5f)*dx, y-dx/2);
          text(s.charAt(3), x+(0.5f)*dx, y-dx/2);
          textSize(dx);
        }
      }
      else text(s.charAt(0), x, y);
    }
    else 
      text(s.charAt(0), x, y);
    popStyle();
  }

  /**
   * The text starts dx/6 to the right of mx and one dx below my, in 12 px left-aligned type;
   * pushStyle and popStyle keep these settings local.
   */
  public void explicacao(float mx, float my, String exp, float extra, float alpha, int dx) {
    pushStyle();
    stroke(0);
    fill(150);
    // A nonzero extra adds a fixed shaded box at (365, 280).
    rectMode(CORNER);
    noStroke();
    fill(0, 15);
    if (extra != 0) rect(365, 280, 220, 180);
    textSize(12);
    textAlign(LEFT);
    fill(0);
    text(exp, mx+dx/6, my+dx);
    popStyle();
  }

  /**
   * Draws a stacked fraction centred on x: the top at y, a rule at y + 3 that is 10 px wide per
   * character of the longer string, and the bottom at y + 15. For "η" over "E" the rule runs from
   * x - 5 to x + 5.
   */
  public void div(String top, String bot, float x, float y) {
    pushStyle();
    textAlign(CENTER);
    text(top, x, y);
    int dx = top.length()>bot.length()?top.length():bot.length();
    stroke(0);
    line(x-5*dx, y+3, x+5*dx, y+3);
    text(bot, x, y+15);
    textAlign(LEFT);
    popStyle();
  }

  /**
   * Draws txt at two thirds of size, 12 for 18 for example, then sets the font back to size,
   * leaving f as the current font.
   */
  public void sub(String txt, PFont f, int size, float x, float y) {
    textFont(f, size/1.5f);
    text(txt, x, y);
    textFont(f, size);
  }

  /**
   * Starts the sketch by class name as a standalone Java program with a white window background.
   */
  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#FFFFFF", "viscoelasticity" });
  }
}
