/*
 * Holds a fixed lookup from each creative field's display label to the lowercase string used for
 * it in API requests, filled once when the class loads. Callers look up by label, while finding a
 * label from an API value needs a scan of the entries.
 */
package com.elsano.behance.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Creative Field values from Behance. We store both the display values and the
 * api values
 * 
 */
public class CreativeFieldsValues {
	/**
	 * Built as an anonymous HashMap subclass whose instance initializer runs the puts below, so
	 * the map is full before any caller can read it. HashMap keeps no insertion order, so
	 * iterating it will not give the labels alphabetically as listed here, and a put with a
	 * repeated label would replace the earlier value.
	 */
	public static final Map<String, String> behanceCreativeFields = new HashMap<String, String>() {

		// Needed because the anonymous subclass inherits Serializable from HashMap; the number
		// only identifies this class's serialized form.
		private static final long serialVersionUID = 1L;

		{
			// Each value is its label lowercased with spaces kept as they are, so "Art Direction"
			// becomes "art direction"; only labels holding parentheses or a slash get
			// percent-escapes in their value.
			put("Academia", "academia");
			put("Advertising", "advertising");
			put("Animation", "animation");
			put("Architecture", "architecture");
			put("Art Direction", "art direction");
			put("Automotive Design", "automotive design");
			put("Blogging", "blogging");
			put("Branding", "branding");
			put("Calligraphy", "calligraphy");
			put("Caricature", "caricature");
			put("Carpentry", "carpentry");
			put("Cartooning", "cartooning");
			put("Ceramics", "ceramics");
			put("Character Design", "character design");
			put("Choreography", "choreography");
			put("Cinematography", "cinematography");
			put("Claymation", "claymation");
			put("Comedy", "comedy");
			put("Computer Animation", "computer animation");
			put("Confectionary Arts", "confectionary arts");
			put("Consulting", "consulting");
			put("Copywriting", "copywriting");
			put("Costume Design", "costume design");
			put("Crafts", "crafts");
			put("Creative Direction", "creative direction");
			put("Culinary Alchemy", "culinary alchemy");
			put("Culinary Arts", "culinary arts");
			put("Dance", "dance");
			put("Design", "design");
			put("Digital Art", "digital art");
			put("Digital Imaging", "digital imaging");
			put("Digital Photography", "digital photography");
			put("Directing", "directing");
			// Mixed case collapses too, as "DJing" maps to "djing", so a caller must pass the
			// exact label, capitals included, to find a value.
			put("DJing", "djing");
			put("Documentary", "documentary");
			put("Drawing", "drawing");
			put("Editing", "editing");
			put("Editorial Design", "editorial design");
			put("Engineering", "engineering");
			// The parentheses are percent-encoded as %28 and %29 while the spaces stay literal, so
			// encoding this value again for a URL would turn each percent sign into %25.
			put("Enology (Wines)", "enology %28wines%29");
			put("Entrepreneurship", "entrepreneurship");
			put("Exhibition Design", "exhibition design");
			put("Fashion", "fashion");
			put("Fashion Styling", "fashion styling");
			put("Film", "film");
			put("Fine Arts", "fine arts");
			put("Furniture Design", "furniture design");
			put("Game Design", "game design");
			put("Glass Blowing", "glass blowing");
			put("Graffiti", "graffiti");
			put("Graphic Design", "graphic design");
			put("Hair Styling", "hair styling");
			put("Ice Sculpting", "ice sculpting");
			put("Icon Design", "icon design");
			put("Illustration", "illustration");
			put("Industrial Design", "industrial design");
			put("Information Architecture", "information architecture");
			put("Installation Design", "installation design");
			put("Interaction Design", "interaction design");
			put("Interior Design", "interior design");
			put("Jewelry Design", "jewelry design");
			put("Journalism", "journalism");
			put("Landscape Design", "landscape design");
			put("Leather Working", "leather working");
			put("Lighting Design", "lighting design");
			put("Machinima", "machinima");
			put("Magic", "magic");
			// Same rule as the Enology entry: "(MUA)" becomes "%28mua%29" after lowercasing.
			put("MakeUp Arts (MUA)", "makeup arts %28mua%29");
			put("Marketing", "marketing");
			put("Masonry", "masonry");
			put("Metal Working", "metal working");
			put("Millinery", "millinery");
			put("Motion Graphics", "motion graphics");
			put("Multimedia", "multimedia");
			put("Music", "music");
			put("Music Composition", "music composition");
			put("Music Production", "music production");
			put("Origami", "origami");
			put("Packaging", "packaging");
			put("Painting", "painting");
			put("Pattern Design", "pattern design");
			put("Performing Arts", "performing arts");
			put("Perfumery", "perfumery");
			put("Philanthropy", "philanthropy");
			put("Philosophy", "philosophy");
			put("Photo Illustration", "photo illustration");
			put("Photo Manipulation", "photo manipulation");
			put("Photography", "photography");
			put("Photojournalism", "photojournalism");
			put("Playwriting", "playwriting");
			put("Podcasting", "podcasting");
			put("Poetry", "poetry");
			put("Print Design", "print design");
			put("Product Design", "product design");
			put("Production", "production");
			put("Programming", "programming");
			put("Publishing", "publishing");
			put("Puppetry", "puppetry");
			put("Retouching", "retouching");
			put("Screenwriting", "screenwriting");
			put("Sculpting", "sculpting");
			put("Set Design", "set design");
			put("Singing", "singing");
			put("Software Architecture", "software architecture");
			put("Songwriting", "songwriting");
			put("Sound Design", "sound design");
			put("Storyboarding", "storyboarding");
			put("Storytelling", "storytelling");
			put("Street Art", "street art");
			put("Television", "television");
			put("Textile Design", "textile design");
			put("Theater", "theater");
			put("Toy Design", "toy design");
			put("Typography", "typography");
			// The slash is sent as %2F, so "UI/UX" maps to "ui%2Fux" and the value holds no raw
			// slash.
			put("UI/UX", "ui%2Fux");
			put("Urbanism", "urbanism");
			put("Video Arts", "video arts");
			put("Video Blogging", "video blogging");
			put("Video Game Design", "video game design");
			put("Video Jockey", "video jockey");
			put("Virtual World Design", "virtual world design");
			put("Visual Arts", "visual arts");
			put("Visual Effects", "visual effects");
			put("Web Design", "web design");
			put("Web Development", "web development");
			put("Wood Working", "wood working");
			put("Writing", "writing");
		}
	};

}
