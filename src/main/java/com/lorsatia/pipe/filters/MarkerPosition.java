package com.lorsatia.pipe.filters;

/** Where an entity marker stands: at the start or end of the entity, or both (an empty marker). */
enum MarkerPosition {
  START, END, EMPTY
}
