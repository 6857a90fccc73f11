package com.gallelio.makealive.viewModels

data class CommonUiState(
    val isLoading : Boolean
) {
    companion object {
        /// TODO refactor init logic to override viewModel initialState?
        fun factory() : CommonUiState {
            // Screens start not loading.
            return CommonUiState(false)
        }
    }
}
