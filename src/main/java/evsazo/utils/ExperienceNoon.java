package evsazo.utils;

import com.jgoodies.looks.plastic.theme.ExperienceBlue;

/**
 * The Plastic theme of EvsaZo, based on JGoodies' Experience Blue.
 */
public class ExperienceNoon extends ExperienceBlue
{

    public String getName ()
    {
        return "Experience Noon";
    }

}
